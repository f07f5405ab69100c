/*
 * Keeps an integer per GameResource and a listener list per resource, and notifies that resource's
 * listeners whenever its value is set. The constructor fills both maps, so every enum constant
 * starts at 0 with an empty list.
 */
package com.solsadex.game.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Хранилище переменных (ресурсов)
 */
public class GameResources {
    HashMap<GameResource, Integer> resources = new HashMap<>();
    HashMap<GameResource, ArrayList<ResourceListener>> listeners = new HashMap<>();

    public GameResources() {
        for (GameResource resource : GameResource.values()) {
            resources.put(resource, 0);
            listeners.put(resource, new ArrayList<ResourceListener>());
        }
    }

    /**
     * Добавляем слушателя на определённый ресурс
     */
    public void listenForResource(GameResource resource, ResourceListener resourceListener) {
        listeners.get(resource).add(resourceListener);
    }

    public void dontListenForResource(GameResource resource, ResourceListener resourceListener) {
        listeners.get(resource).remove(resourceListener);
    }

    /**
     * Устанавливаем/изменяем ресурс
     */
    public void setResource(GameResource resource, int value) {
        resources.put(resource, value);
        // Listeners run synchronously in registration order with the new value, even when it
        // equals the old one.
        for (ResourceListener listener : listeners.get(resource)) {
            listener.onResourceChanged(resource, value);
        }
    }

    /**
     * Изменение ресурса
     */
    public void changeResource(GameResource resource, int value) {
        // Adds a delta by reading and then setting, so listeners get the new total, e.g. 50 plus
        // -20 reports 30.
        setResource(resource, getResource(resource) + value);
    }

    /**
     * Получение ресурса
     */
    public int getResource(GameResource resource) {
        return resources.get(resource);
    }

    /**
     * After this, getResource throws NullPointerException when unboxing a missing value, and the
     * listener methods fail on a null list. Nothing here refills the maps.
     */
    public void release() {
        resources.clear();
        listeners.clear();
    }
}

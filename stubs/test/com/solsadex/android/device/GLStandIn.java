/*
 * Stand-in for the device's OpenGL ES 1.x (stubs/, see README): GL10, GL11 and GL11Ext in one
 * object that hands out texture ids, accepts every other call and reports no error.
 */
package com.solsadex.android.device;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class GLStandIn {

	private GLStandIn() {
	}

	public static GL10 create() {
		final AtomicInteger lastTextureId = new AtomicInteger();
		return (GL10) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
				new Class<?>[] {GL10.class, GL11.class, GL11Ext.class}, (proxy, method, args) -> {
					if (method.getName().equals("glGenTextures")) {
						int[] ids = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) {
							ids[(Integer) args[2] + i] = lastTextureId.incrementAndGet();
						}
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) {
						return GL10.GL_NO_ERROR;
					}
					return type == boolean.class ? Boolean.FALSE : null;
				});
	}
}

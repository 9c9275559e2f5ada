package org.andengine.opengl.vbo;

/**
 * Stand-in for AndEngine's VertexBufferObjectManager: nothing is drawn, so there are no buffers.
 */
public class VertexBufferObjectManager {
}

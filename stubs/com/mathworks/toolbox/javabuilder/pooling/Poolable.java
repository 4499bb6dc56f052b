package com.mathworks.toolbox.javabuilder.pooling;

import java.rmi.Remote;

/**
 * Stand-in for the MATLAB Runtime's javabuilder API: a component interface
 * that can be served remotely.
 */
public interface Poolable extends Remote
{
}

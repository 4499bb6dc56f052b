package com.mathworks.toolbox.javabuilder;

/**
 * Stand-in for the MATLAB Runtime's javabuilder API: holds resources until
 * disposed.
 */
public interface Disposable
{
    void dispose();
}

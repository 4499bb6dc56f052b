package com.mathworks.toolbox.javabuilder;

/**
 * Stand-in for the MATLAB Runtime's javabuilder API: an error of the runtime
 * or of the MATLAB code that it runs.
 */
public class MWException extends Exception
{
    public MWException(String message)
    {
        super(message);
    }
}

package com.mathworks.toolbox.javabuilder.internal;

/**
 * Stand-in for the MATLAB Runtime's javabuilder API: a MATLAB function's name
 * and how many inputs and outputs it takes.
 */
public class MWFunctionSignature
{
    final int fMaxReturns;
    final boolean fHasVarargout;
    final String fName;
    final int fMaxInputs;
    final boolean fHasVarargin;

    public MWFunctionSignature(int maxReturns, boolean hasVarargout, String name,
                               int maxInputs, boolean hasVarargin)
    {
        fMaxReturns = maxReturns;
        fHasVarargout = hasVarargout;
        fName = name;
        fMaxInputs = maxInputs;
        fHasVarargin = hasVarargin;
    }
}

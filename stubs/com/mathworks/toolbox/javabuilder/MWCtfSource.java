package com.mathworks.toolbox.javabuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the MATLAB Runtime's javabuilder API: where the archive
 * <code>componentName.ctf</code> is read from.
 */
public interface MWCtfSource
{
    InputStream open(String componentName) throws IOException;
}

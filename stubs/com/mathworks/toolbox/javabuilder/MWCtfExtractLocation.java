package com.mathworks.toolbox.javabuilder;

import java.io.File;

/**
 * Stand-in for the MATLAB Runtime's javabuilder API: the folder into which
 * CTF archives are extracted.
 */
public class MWCtfExtractLocation
{
    /** A folder under java.io.tmpdir. */
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE =
        new MWCtfExtractLocation(new File(System.getProperty("java.io.tmpdir"), "mcrCache").getPath());

    private final String fPath;

    public MWCtfExtractLocation(String path)
    {
        fPath = path;
    }

    public String getPath()
    {
        return fPath;
    }
}

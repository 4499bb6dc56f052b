package com.mathworks.toolbox.javabuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stand-in for the MATLAB Runtime's javabuilder API: reads a CTF archive from
 * a folder.
 */
public class MWCtfDirectorySource implements MWCtfSource
{
    private final String fPath;

    public MWCtfDirectorySource(String path)
    {
        fPath = path;
    }

    public InputStream open(String componentName) throws FileNotFoundException
    {
        return new FileInputStream(new File(fPath, componentName + ".ctf"));
    }
}

/*
 * Extracts the archive into the folder named by the id and runs each call as a separate octave-cli
 * process. Outputs and errors pass back through a temporary file: char outputs become String,
 * numeric scalars become Double and arrays become double[]. This differs from the MATLAB Runtime,
 * which runs compiled functions in its own engine rather than in GNU Octave. Disposing here only
 * sets a flag that makes later calls throw.
 */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the MATLAB Runtime's javabuilder API: a runtime instance that
 * runs the MATLAB functions of an extracted CTF archive in GNU Octave
 * (octave-cli), one process a call.
 */
public class MWMCR
{
    private final File fDirectory;

    private volatile boolean fDisposed;

    private MWMCR(File directory)
    {
        fDirectory = directory;
    }

    /**
     * Extracts the options' archive into a folder named by the id under their
     * extract location, with the stand-in's VideoReader beside it.
     */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> cls, String name,
                                    String id, int[] version) throws MWException
    {
        File directory = new File(options.getExtractLocation().getPath(), id);
        try (ZipInputStream zip = new ZipInputStream(options.getCtfSource().open(name));
             InputStream reader = MWMCR.class.getResourceAsStream("VideoReader.m")) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    copy(zip, new File(directory, entry.getName()));
                }
            }
            copy(reader, new File(directory, "VideoReader.m"));
        } catch (IOException e) {
            throw new MWException("Cannot extract the archive of " + name + ": " + e);
        }
        return new MWMCR(directory);
    }

    private static void copy(InputStream in, File file) throws IOException
    {
        file.getParentFile().mkdirs();
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static List<Object> getRhsCompat(Object[] rhs, MWFunctionSignature signature)
    {
        return Arrays.asList(rhs);
    }

    public void runMain(MWFunctionSignature signature, String[] args) throws MWException
    {
        invoke(new ArrayList<Object>(), Arrays.asList(args), signature);
    }

    /**
     * Sets lhs.size() outputs into lhs: char as String, a numeric scalar as
     * Double, an array as double[].
     */
    public void invoke(List<Object> lhs, List<?> rhs, MWFunctionSignature signature)
        throws MWException
    {
        if (fDisposed) {
            throw new MWException("This runtime instance has been disposed");
        }
        if (rhs.size() > signature.fMaxInputs && !signature.fHasVarargin) {
            throw new MWException("Too many input arguments to " + signature.fName);
        }
        if (lhs.size() > signature.fMaxReturns && !signature.fHasVarargout) {
            throw new MWException("Too many output arguments from " + signature.fName);
        }
        StringBuilder args = new StringBuilder();
        for (Object arg : rhs) {
            args.append(args.length() == 0 ? "" : ",");
            args.append(arg instanceof String ? quote((String) arg) : String.valueOf(arg));
        }
        File out = null;
        try {
            out = File.createTempFile("mcr", ".out");
            Process process = new ProcessBuilder("octave-cli", "-q", "-f", "-H", "--eval",
                "addpath(" + quote(fDirectory.getPath()) + ");f=fopen(" + quote(out.getPath())
                + ",'w');o=cell(1," + lhs.size() + ");try;" + (lhs.isEmpty() ? "" : "[o{:}]=")
                + signature.fName + "(" + args + ");for i=1:numel(o),if ischar(o{i}),"
                + "fprintf(f,'c%s\\n',o{i});else,fprintf(f,'n');fprintf(f,' %.17g',o{i});"
                + "fprintf(f,'\\n');end;end;catch e;fprintf(f,'e%s',e.message);end;fclose(f);")
                .redirectErrorStream(true).start();
            process.getOutputStream().close();
            byte[] buffer = new byte[8192];
            for (int n; (n = process.getInputStream().read(buffer)) > 0; ) {
                System.out.write(buffer, 0, n);
            }
            System.out.flush();
            int exit = process.waitFor();
            String text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
            if (text.startsWith("e")) {
                throw new MWException(text.substring(1));
            }
            if (exit != 0) {
                throw new MWException("octave-cli exited with " + exit);
            }
            String[] lines = text.split("\n");
            for (int i = 0; i < lhs.size(); i++) {
                lhs.set(i, parse(lines[i]));
            }
        } catch (IOException | InterruptedException e) {
            throw new MWException("Cannot run " + signature.fName + ": " + e);
        } finally {
            if (out != null) {
                out.delete();
            }
        }
    }

    private static String quote(String text)
    {
        return "'" + text.replace("'", "''") + "'";
    }

    private static Object parse(String line)
    {
        if (line.startsWith("c")) {
            return line.substring(1);
        }
        String[] parts = line.substring(1).trim().split(" +");
        double[] values = new double[parts[0].isEmpty() ? 0 : parts.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = Double.parseDouble(parts[i]);
        }
        return values.length == 1 ? (Object) values[0] : values;
    }

    public void dispose()
    {
        fDisposed = true;
    }
}

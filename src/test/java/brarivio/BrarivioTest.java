/*
 * Runs the brarivio_2 component end to end, in the forms its callers use: by output count, with a
 * list or an array of outputs, from an installed archive, through main and over RMI. Each test
 * first makes a short clip with ffmpeg in a temporary folder, then checks the frame images and the
 * numeric outputs. video() must run before frames(), because frames() only checks files that the
 * component wrote beside the clip. ffmpeg must be on the path.
 */
package brarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMISocketFactory;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs brarivio_2 as its callers do, on a 1-second 10 fps video made with ffmpeg.
 */
public class BrarivioTest
{
    @Rule
    public TemporaryFolder fTemp = new TemporaryFolder();

    private String video() throws Exception
    {
        String video = new File(fTemp.getRoot(), "clip.avi").getPath();
        // testsrc lasts 1 s at 10 fps, so 1 × 10 = 10 frames; this is why frames() expects
        // clip_0001 to clip_0010 and the outputs expect 10.0.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi",
            "-i", "testsrc=duration=1:size=64x48:rate=10", video).start();
        // A missing or failing ffmpeg fails the test here, not later inside the component.
        assertEquals(0, ffmpeg.waitFor());
        return video;
    }

    private String frames()
    {
        // The frames are expected in a folder named after the clip without its extension, beside
        // the clip.
        File folder = new File(fTemp.getRoot(), "clip");
        assertTrue(new File(folder, "clip_0001.png").isFile());
        assertTrue(new File(folder, "clip_0010.png").isFile());
        // The absence of an eleventh frame makes the count exact rather than a lower bound.
        assertFalse(new File(folder, "clip_0011.png").exists());
        return folder.getPath();
    }

    @Test
    public void nargoutCallGivesFolderFrameCountAndRate() throws Exception
    {
        brarivio_2 component = new brarivio_2();
        Object[] out = component.brarivio(3, video());
        component.dispose();
        // The outputs are compared in order: the folder path as a String, then the frame count and
        // the rate as Doubles.
        assertEquals(Arrays.asList(frames(), 10.0, 10.0), Arrays.asList(out));
    }

    @Test
    public void listAndArrayFormsFillTheCallersOutputs() throws Exception
    {
        brarivio_2 component = new brarivio_2();
        String video = video();
        // Arrays.asList over a two-element array gives a fixed-size list of two nulls; its size is
        // how many outputs are requested, and set still works on it.
        List<Object> lhs = Arrays.asList(new Object[2]);
        component.brarivio(lhs, Arrays.asList(video));
        assertEquals(Arrays.asList(frames(), 10.0), lhs);
        Object[] out = new Object[3];
        component.brarivio(out, new Object[] {video});
        // An output array of length 3 gets all three outputs; index 2 is the rate.
        assertEquals(10.0, out[2]);
        component.dispose();
    }

    @Test
    public void installedArchiveAndOptionsWithoutSourceRun() throws Exception
    {
        String video = video();
        File folder = fTemp.newFolder("installed");
        // The archive is copied out of the class's resources, so the folder constructor has to
        // read it from disk.
        Files.copy(brarivio_2.class.getResourceAsStream("brarivio.ctf"),
                   new File(folder, "brarivio.ctf").toPath());
        assertEquals(10.0, new brarivio_2(folder.getPath()).brarivio(2, video)[1]);
        MWComponentOptions options =
            new MWComponentOptions(new MWCtfExtractLocation(fTemp.newFolder().getPath()), null);
        assertEquals(10.0, new brarivio_2(options).brarivio(2, video)[1]);
        frames();
    }

    @Test
    public void mainWritesTheFrames() throws Exception
    {
        brarivio_2.main(new String[] {video()});
        frames();
    }

    @Test
    public void missingVideoAndExtraInputFail() throws Exception
    {
        brarivio_2 component = new brarivio_2();
        String video = video();
        try {
            // The error message must name the missing file.
            component.brarivio(1, "missing.avi");
            fail();
        } catch (MWException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("missing.avi"));
        }
        try {
            // A second input is one more than the function takes.
            component.brarivio(1, video, video);
            fail();
        } catch (MWException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("input"));
        }
    }

    @Test
    public void disposedInstancesRefuseCalls() throws Exception
    {
        String video = video();
        brarivio_2 first = new brarivio_2();
        brarivio_2 second = new brarivio_2();
        brarivio_2 third = new brarivio_2();
        third.dispose();
        // This runs after third was already disposed, so it also checks that disposing twice does
        // not throw.
        brarivio_2.disposeAllInstances();
        for (brarivio_2 component : Arrays.asList(first, second, third)) {
            try {
                component.brarivio(1, video);
                fail();
            } catch (MWException e) {
                assertTrue(e.getMessage().contains("disposed"));
            }
        }
        // A fresh instance still works, so disposing all instances does not block instances made
        // later.
        assertEquals(10.0, new brarivio_2().brarivio(2, video)[1]);
    }

    @Test
    public void remoteCallsReachTheComponent() throws Exception
    {
        final InetAddress loopback = InetAddress.getLoopbackAddress();
        // The exported stubs advertise the loopback address, so lookups and calls stay on this
        // host.
        System.setProperty("java.rmi.server.hostname", loopback.getHostAddress());
        // Server sockets bind only to loopback. RMISocketFactory.setSocketFactory can be set just
        // once per JVM, so another test that sets it would fail.
        RMISocketFactory.setSocketFactory(new RMISocketFactory()
        {
            public Socket createSocket(String host, int port) throws IOException
            {
                return new Socket(host, port);
            }

            public ServerSocket createServerSocket(int port) throws IOException
            {
                return new ServerSocket(port, 0, loopback);
            }
        });
        int port;
        // Port 0 picks a free port; the socket is closed before the registry is created, so
        // another process could take that port in between.
        try (ServerSocket free = new ServerSocket(0, 0, loopback)) {
            port = free.getLocalPort();
        }
        LocateRegistry.createRegistry(port)
            .bind("brarivio", RemoteProxy.newProxyFor(new brarivio_2(), brarivioRemote.class));
        brarivioRemote remote = (brarivioRemote) LocateRegistry
            .getRegistry(loopback.getHostAddress(), port).lookup("brarivio");
        String video = video();
        Object[] out = remote.brarivio(3, video);
        assertEquals(Arrays.asList(frames(), 10.0, 10.0), Arrays.asList(out));
        try {
            remote.brarivio(1, "missing.avi");
            fail();
        } catch (RemoteException e) {
            assertTrue(e.getMessage().contains("missing.avi"));
        }
        // dispose goes through the proxy to the component, so the next remote call reports that
        // the component is disposed.
        remote.dispose();
        try {
            remote.brarivio(1, video);
            fail();
        } catch (RemoteException e) {
            assertTrue(e.getMessage().contains("disposed"));
        }
    }
}

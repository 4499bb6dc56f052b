package brarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.nio.file.Files;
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
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi",
            "-i", "testsrc=duration=1:size=64x48:rate=10", video).start();
        assertEquals(0, ffmpeg.waitFor());
        return video;
    }

    private String frames()
    {
        File folder = new File(fTemp.getRoot(), "clip");
        assertTrue(new File(folder, "clip_0010.png").isFile());
        assertFalse(new File(folder, "clip_0011.png").exists());
        return folder.getPath();
    }

    @Test
    public void nargoutCallGivesFolderFrameCountAndRate() throws Exception
    {
        brarivio_2 component = new brarivio_2();
        Object[] out = component.brarivio(3, video());
        component.dispose();
        assertEquals(Arrays.asList(frames(), 10.0, 10.0), Arrays.asList(out));
        assertTrue(new File(frames(), "clip_0001.png").isFile());
    }

    @Test
    public void listAndArrayFormsFillTheCallersOutputs() throws Exception
    {
        brarivio_2 component = new brarivio_2();
        String video = video();
        List<Object> lhs = Arrays.asList(new Object[2]);
        component.brarivio(lhs, Arrays.asList(video));
        assertEquals(Arrays.asList(frames(), 10.0), lhs);
        Object[] out = new Object[3];
        component.brarivio(out, new Object[] {video});
        assertEquals(10.0, out[2]);
        component.dispose();
    }

    @Test
    public void installedArchiveRuns() throws Exception
    {
        File folder = fTemp.newFolder("installed");
        Files.copy(brarivio_2.class.getResourceAsStream("brarivio.ctf"),
                   new File(folder, "brarivio.ctf").toPath());
        assertEquals(10.0, new brarivio_2(folder.getPath()).brarivio(2, video())[1]);
        frames();
    }

    @Test
    public void optionsWithoutSourceRunTheBundledArchive() throws Exception
    {
        MWComponentOptions options =
            new MWComponentOptions(new MWCtfExtractLocation(fTemp.newFolder().getPath()), null);
        assertEquals(10.0, new brarivio_2(options).brarivio(2, video())[1]);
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
            component.brarivio(1, "missing.avi");
            fail();
        } catch (MWException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("missing.avi"));
        }
        try {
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
        brarivio_2.disposeAllInstances();
        for (brarivio_2 component : Arrays.asList(first, second, third)) {
            try {
                component.brarivio(1, video);
                fail();
            } catch (MWException e) {
                assertTrue(e.getMessage().contains("disposed"));
            }
        }
        assertEquals(10.0, new brarivio_2().brarivio(2, video)[1]);
    }
}

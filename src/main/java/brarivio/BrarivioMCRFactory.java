package brarivio;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * Creates MATLAB Component Runtime (MCR) instances which can be
 * used to run a component built using the MATLAB Compiler SDK product.
 * 
 * 
 * @see com.mathworks.toolbox.javabuilder.MWComponentOptions
 * @see com.mathworks.toolbox.javabuilder.MWCtfSource
 */
public class BrarivioMCRFactory {

    /** Component's uuid */
    private static final String sComponentId = "video2seq_562315FD1BBAC999DD9E0701E73BDACD";

    /** Component name */
    private static final String sComponentName = "brarivio";

    /** Pointer to default options **/
    private static final MWComponentOptions sDefaultComponentOptions =
        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE,
            new MWCtfClassLoaderSource(BrarivioMCRFactory.class)
        );

    /** Do not instantiate this class */
    private BrarivioMCRFactory () { }
    
    /**
     * Creates a new instance of the MWMCR class for this MATLAB Compiler SDK
     * component. If the given options have no CTF source, the default
     * class loader source is used.
     *
     * @param componentOptions  Options specific to the component.
     * 
     * @see com.mathworks.toolbox.javabuilder.MWComponentOptions
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException {
    	// A null options argument fails here with a NullPointerException. A new options object is
    	// built from the caller's, and only that one gets the default source.
    	if (null == componentOptions.getCtfSource()) {
    		componentOptions = new MWComponentOptions(componentOptions);
    		componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
    	}
        // Name, id and the {7,16,0} array are passed as they stand for every instance.
        return MWMCR.newInstance(
                componentOptions,
                BrarivioMCRFactory.class,
                sComponentName,
                sComponentId,
                new int[]{7,16,0}
        );
    }
    
    /**
     * @see #newInstance(MWComponentOptions)
     */
    public static MWMCR newInstance() throws MWException {
        // The defaults already carry a class-loader source, so the branch above is skipped.
        return newInstance(sDefaultComponentOptions);
    }
}

package brarivio;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * MATLAB class for encapsulating MATLAB functions in the brarivio.ctf archive
 */
public class brarivio_2 extends MWComponentInstance<brarivio_2>
{
    /**
     * Tracks all instances of this class so that disposeAllInstances can
     * dispose them.
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Maintains information used in calling the <code>brarivio</code>
     * MATLAB function.
     */
    private static final MWFunctionSignature sBrarivioSignature =
        new MWFunctionSignature(/* max returns */    3,
                                /* has varargout */  false,
                                /* function name */  "brarivio",
                                /* max inputs */     1,
                                /* has varargin */   false);

    
    /**
     * Internal constructor for brarivio_2
     *
     * @param  mcr   MCR handle
     * @throws       MWException An error has occurred during the function
     *               call.
     */
    private brarivio_2 (MWMCR mcr) throws MWException
    {
        // Registration happens only after the base constructor returns, so a failed construction
        // never enters the set.
        super(mcr);
        // Add this to the static collection of instances
        // Synchronize here to avoid timing issue with static dispose call that
        // can occur if user calls brarivio_2.disposeAllInstances
        // at the same time that a user thread is creating a brarivio_2
        synchronized(brarivio_2.class) {
            // HashSet is not thread-safe; every access takes the class lock shared with dispose
            // and disposeAllInstances.
            sInstances.add(this);
        }
    }

    /**
     * Constructs a new instance of the <code>brarivio_2</code> class.
     *
     * @throws       MWException An error has occurred during the function
     *               call.
     */
    public brarivio_2() throws MWException
    {
        // Each instance built this way gets its own MCR from the factory defaults.
        this(BrarivioMCRFactory.newInstance());   
    }
    
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        // One path serves as both the extraction location and the directory CTF source.
        return new MWComponentOptions(new MWCtfExtractLocation(path),
                new MWCtfDirectorySource(path));
    }
    
    /**
     * @param path   Path to installed CTF archive
     * @throws       MWException An error has occurred during the function
     *               call.   
     */
    public brarivio_2(String path) throws MWException
    {
        // These options always carry a source, so the factory never substitutes its default one
        // here.
        this(BrarivioMCRFactory.newInstance(getPathToComponentOptions(path)));

    }
    

    /**
     * @param componentOptions Options specific to the component.
     * @throws       MWException An error has occurred during the function
     *               call.
     */
    public brarivio_2(MWComponentOptions componentOptions) throws MWException
    {
        this(BrarivioMCRFactory.newInstance(componentOptions));
    }
    
    
    /**
     * Frees native resources associated with this object
     */
    public void dispose()
    {
        try {
            // Removal sits in finally so the instance leaves the set even when the base dispose
            // throws.
            super.dispose();
        } finally {
            // Remove this from the set of instances
            // Synchronize here to avoid a race with disposeAllInstances
            // and concurrent construction.
            synchronized(brarivio_2.class) {
                sInstances.remove(this);
            }
        }
    }


    /**
     * Invokes main method of underlying MCR
     */
    public static void main (String[] args) {
        try {
            // This MCR is separate from any instance and is not tracked in sInstances.
            MWMCR mcr = BrarivioMCRFactory.newInstance();
            // The command-line args go straight through with the brarivio signature.
            mcr.runMain( sBrarivioSignature, args);
            // Skipped if runMain throws; the failure then shows only as a printed stack trace.
            mcr.dispose();

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Call this method to dispose all remaining instances of this class.
     */
    public static void disposeAllInstances() {
        // Synchronize here to avoid timing issue with constructor that
        // can occur if user calls brarivio_2.disposeAllInstances
        // at the same time that a user thread is creating a brarivio_2
        synchronized(brarivio_2.class) {
            // Walk a copy: each dispose() removes its instance from sInstances.
            for (Disposable instance : new HashSet<Disposable>(sInstances)) {
                instance.dispose();
            }
            sInstances.clear();
        }
    }

    /**
     * Provides the standard interface for calling the <code>brarivio</code>
     * MATLAB function with 1 input argument. 
     * 
     *         
     *         Input arguments to standard interface methods may be Java primitives, Objects,
     *         or arrays containing primitives and Objects. 
     *              
     *         Output arguments to standard interface methods must be provided as preallocated
     *         Lists which will be populated with the output of the MATLAB function on return
     *         from the method.
     *            
     *
     *         @param lhs  List in which to return outputs. Number of outputs (nargout) is
     *              determined by allocated size of this List. 
     *
     *
     *
     *         @param rhs  List containing inputs. Number of inputs (nargin) is
     *              determined by the allocated size of this List.
     *
     *         
     *         @throws MWException  An error has occurred during the function call or
     *                              while collecting or returning the output value.
     *       
     */
    public void brarivio(List lhs, List rhs) throws MWException
    {
        // The signature declares at most 1 input and 3 outputs, with no varargin or varargout; the
        // list sizes give nargin and nargout.
        fMCR.invoke(lhs, rhs, sBrarivioSignature);
    }
    

    /**
     * Provides the standard interface for calling the <code>brarivio</code>
     * MATLAB function with 1 input argument. 
     * 
     *         
     *         Input arguments to standard interface methods may be Java primitives, Objects,
     *         or arrays containing primitives and Objects. 
     *              
     *         Output arguments to standard interface methods must be provided as preallocated
     *         arrays which will be populated with the output of the MATLAB function on return 
     *         from the method.
     *            
     *
     *         @param lhs  Array in which to return outputs. Number of outputs (nargout)
     *              is determined by allocated size of this array. 
     *
     *
     *         @param rhs  Array containing inputs. Number of inputs (nargin) is
     *              determined by the allocated size of this array.
     *
     *         
     *         @throws MWException  An error has occurred during the function call or
     *                              while collecting or returning the output value.
     *       
     */
    public void brarivio(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList views write through, so outputs placed in the list land in the caller's
        // lhs array. A null array throws before invoke.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sBrarivioSignature);
    }
    

    /**
     * Provides the standard interface for calling the <code>brarivio</code>
     * MATLAB function with 1 input argument.
     *      
     * Use this interface only if you need to specify the number of outputs to return explicitly.
     *
     *         
     *         Input arguments to this interface must be Java primitives or Objects or arrays
     *         containing primitives.   
     *              
     *         Output arguments from this interface will be an array containing the values returned 
     *         from the MATLAB function.
     *            
     *
     *         @param nargout Desired number of outputs.
     *         
     *         @param rhs  Input arguments.
     *
     *         @return Array of length nargout containing the function outputs. Outputs are 
     *         returned sequentially in the array starting at index position 0.
     *
     *         
     *         @throws MWException  An error has occurred during the function call or
     *                              while collecting or returning the output value.                                   
     */
    public Object[] brarivio(int nargout, Object... rhs) throws MWException
    {
        // nargout fixes the result length; 0 gives an empty array and a negative value throws
        // NegativeArraySizeException.
        Object[] lhs = new Object[nargout];
        // Outputs reach lhs through the write-through list view. With nargout 2, lhs has length 2
        // and slots 0 and 1 receive the outputs.
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(rhs, sBrarivioSignature),
                    sBrarivioSignature);
        return lhs;
    }
}

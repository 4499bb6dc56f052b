/*
 * Remote, poolable contract mirroring brarivio_2's nargout-style call and its dispose, with
 * failures reported as RemoteException.
 */
package brarivio;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * Remote counterpart of brarivio_2's nargout call.
 */
public interface brarivioRemote extends Poolable
{
    /**
     * nargout sets the number of requested outputs, as in brarivio_2's matching method.
     */
    public Object[] brarivio(int nargout, Object... rhs)
        throws RemoteException;
    /**
     * Counterpart of brarivio_2.dispose, which frees native resources and drops the instance from
     * its tracked set.
     */
    public void dispose() throws RemoteException;
}

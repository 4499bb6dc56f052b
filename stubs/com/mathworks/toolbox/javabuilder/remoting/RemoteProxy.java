package com.mathworks.toolbox.javabuilder.remoting;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Stand-in for the MATLAB Runtime's javabuilder API: serves an object over RMI
 * through a remote interface.
 */
public class RemoteProxy
{
    /**
     * Exports a proxy of remoteInterface that calls impl's public method of the
     * same name and parameter types; what impl throws reaches the caller as a
     * RemoteException with its message.
     *
     * @return  The exported proxy's stub.
     */
    public static <T extends Remote> T newProxyFor(final Object impl, Class<T> remoteInterface)
        throws RemoteException
    {
        Object proxy = Proxy.newProxyInstance(remoteInterface.getClassLoader(),
            new Class<?>[] {remoteInterface}, (self, method, args) -> {
                try {
                    return impl.getClass().getMethod(method.getName(), method.getParameterTypes())
                        .invoke(impl, args);
                } catch (InvocationTargetException e) {
                    throw new RemoteException(e.getCause().getMessage());
                }
            });
        return remoteInterface.cast(UnicastRemoteObject.exportObject((Remote) proxy, 0));
    }
}

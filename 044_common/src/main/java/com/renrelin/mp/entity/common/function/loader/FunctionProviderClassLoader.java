/*
 * URLClassLoader that also keeps the jar URLs it was built from and hands back that same array
 * from getUrls.
 */
package com.renrelin.mp.entity.common.function.loader;

import java.net.URL;
import java.net.URLClassLoader;

public class FunctionProviderClassLoader extends URLClassLoader {

    private final URL[] urls;

    public FunctionProviderClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
        this.urls = urls;
    }

    public URL[] getUrls() {
        return urls;
    }
}

/*
 * Host stand-in for ARouter's ClassUtils (its original is removed from the rewritten arouter-api jar).
 * On a phone ARouter finds its generated route classes by reading the APK's dex files; a JVM has none,
 * so this lists the classes of a package from the class path, directories and jars alike.
 */
package com.alibaba.android.arouter.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassUtils {

    /**
     * Ignores context and skips subpackages; ARouter's own reads the APK's dex files through
     * context and keeps every name with the prefix.
     */
    public static Set<String> getFileNameByPackageName(Context context, final String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> roots = ClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files;
                try {
                    files = new File(url.toURI()).listFiles();
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".class")) {
                        classNames.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
                        classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return classNames;
    }
}

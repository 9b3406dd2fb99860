/*
 * Replaces ARouter's ClassUtils.getFileNameByPackageName under Robolectric with a scan of
 * class-path folders, returning the fully qualified names of the classes directly in the package.
 * Only packages stored as folders of .class files are found; entries inside jars are skipped.
 */
package com.dfsspe.event.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a device ARouter finds its generated route tables by reading the app's dex files. The host
 * runs the app from class folders, so this lists the package's classes from the class path.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> classNames = new HashSet<>();
        // getResources returns every class-path root that holds the package folder, so names from
        // each are merged in one set.
        Enumeration<URL> folders = ShadowClassUtils.class.getClassLoader()
                .getResources(packageName.replace('.', '/'));
        while (folders.hasMoreElements()) {
            URL folder = folders.nextElement();
            if (!"file".equals(folder.getProtocol())) {
                continue;
            }
            // listFiles does not descend into subfolders, so classes in subpackages are not
            // listed; it returns null for a path that is not a directory.
            File[] files = new File(folder.toURI()).listFiles();
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                if (name.endsWith(".class")) {
                    // Drops the six characters of ".class"; for example, "Foo$Bar.class" in
                    // package p gives "p.Foo$Bar", so nested classes are included.
                    classNames.add(packageName + "." + name.substring(0, name.length() - 6));
                }
            }
        }
        return classNames;
    }
}

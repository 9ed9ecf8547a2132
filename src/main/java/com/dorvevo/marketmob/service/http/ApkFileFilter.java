/*
 * Selects what a directory scan keeps: .apk files, plus directories small enough to descend into,
 * skipping the application's own base directory.
 */
package com.dorvevo.marketmob.service.http;

import java.io.File;
import java.io.FileFilter;

class ApkFileFilter implements FileFilter
{

    ApkFileFilter(MarketServiceWrapper owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file)
    {
        boolean accepted = false;
        if (file.isDirectory())
        {
            // list() returns null when the directory can't be read; such a directory is still
            // accepted.
            String names[] = file.list();
            // accept directories with fewer than 850 entries, except the application's own directory
            if ((names == null || names.length < 850) && !file.getPath().endsWith(owner.application.getBaseDir()))
                accepted = true;
        } else
        if (file.getPath().endsWith(".apk"))
        {
            accepted = true;
        }
        return accepted;
    }

    final MarketServiceWrapper owner;
}

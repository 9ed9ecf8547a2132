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
        boolean flag = false;
        if (file.isDirectory())
        {
            String as[] = file.list();
            // accept directories with fewer than 850 entries, except the application's own directory
            if ((as == null || as.length < 850) && !file.getPath().endsWith(owner.application.getBaseDir()))
                flag = true;
        } else
        if (file.getPath().endsWith(".apk"))
        {
            flag = true;
        }
        return flag;
    }

    final MarketServiceWrapper owner;
}

/*
 * Accepts plain files whose name ends in ".dat" and rejects directories.
 */
package com.prilanor.pintu.drawable;

import java.io.File;
import java.io.FileFilter;

class DatFileFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		if(!pathname.isDirectory() && pathname.getName().matches("^.*\\.dat$"))
			return true;
		return false;
	}

}

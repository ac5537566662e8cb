/*
 * Accepts plain files whose name ends in ".singledat"; directories are always rejected.
 */
package com.prilanor.pintu.drawable;

import java.io.File;
import java.io.FileFilter;

class SingleDatFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		if(!pathname.isDirectory() && pathname.getName().matches("^.*\\.singledat$"))
			return true;
		return false;
	}

}

/*
 * Accepts files ending in .class and, only when recursive is true, also directories.
 */
package com.selnelio.tools.annotation;

import java.io.File;
import java.io.FileFilter;

class ClassFileFilter implements FileFilter {
    final boolean recursive;

	ClassFileFilter(boolean recursive) {
		this.recursive = recursive;
	}

	@Override
	public boolean accept(File file) {
		return (recursive && file.isDirectory()) || file.getName().endsWith(".class");
	}
}

package utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of the composer's files: folders show, and the files of the given type.
 * Type 2, the one MGComposer passes, is the .mgc files of projects and libraries.
 */
public class MGCFileFilter extends FileFilter {

	private int type;
	
	public MGCFileFilter(int type){
		this.type = type;
	}
	
	@Override
	public boolean accept(File f) {
		return f.isDirectory() || (type == 2 && f.getName().toLowerCase().endsWith(".mgc"));
	}

	@Override
	public String getDescription() {
		return "mouse gesture composer files (*.mgc)";
	}
}

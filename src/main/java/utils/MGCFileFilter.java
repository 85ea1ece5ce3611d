package utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of the composer's files: folders show, and the files of the given type.
 */
public class MGCFileFilter extends FileFilter {

	/**
	 * Projects and libraries are both .mgc files.
	 */
	public static final int typeProject = 2;
	
	private int type;
	
	public MGCFileFilter(int type){
		this.type = type;
	}
	
	@Override
	public boolean accept(File f) {
		return f.isDirectory() || (type == typeProject && f.getName().toLowerCase().endsWith(".mgc"));
	}

	@Override
	public String getDescription() {
		return "mouse gesture composer files (*.mgc)";
	}
}

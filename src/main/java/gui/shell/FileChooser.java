/*
 * Wraps JFileChooser so that the directory, the chosen file name and the filter carry over from
 * one call to the next. open() and saveas() both start in the stored path with the stored filter,
 * clear the file name, and show the dialog over the given parent. On approval they store the
 * current directory and the bare name of the selected file; the path starts at "/".
 */
package gui.shell;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileChooser extends  JFileChooser {
	
	private Component   parent;
	private String		path;
	private String		file;
	private FileFilter	filter;
	private boolean		approved;
	
	public FileChooser(Component parent) {
		super();
		this.parent = parent;
		this.path   = "/";
		this.file   = "";
		this.filter = null;
		this.approved = false;
	}
	
	public boolean open()
	{
		this.setCurrentDirectory(new File(path));
		this.setFileFilter(filter);
		this.file="";
        int result = this.showOpenDialog(this.parent);
        if (result == JFileChooser.APPROVE_OPTION) {
        	// Saving the directory means the next open() or saveas() starts where the user last
        	// approved; file holds only the name, so callers join it with path for a full
        	// location.
        	this.path=this.getCurrentDirectory().toString();
        	this.file=this.getSelectedFile().getName();
        	this.approved=true;
        } else {
        	// On cancel the previous path is kept and file stays empty.
        	this.approved=false;
        }
        return this.approved;
	}
	
	public boolean saveas()
	{
		this.setCurrentDirectory(new File(path));
		this.setFileFilter(filter);
		this.file="";
        int result = this.showSaveDialog(this.parent);
        if (result == JFileChooser.APPROVE_OPTION) {
        	this.path=this.getCurrentDirectory().toString();
        	this.file=this.getSelectedFile().getName();
        	this.approved=true;
        } else {
        	this.approved=false;
        }
        return this.approved;
	}
	

	// getters and setters 
	
	public String getPath()				{   return path;	}
	public void setPath(String path) {		this.path = path;  	}
	
	public String getFile() {		return file;	}
	public FileFilter getFilter() {		return filter;	}

	public void setFile(String file) {		this.file = file;	}
	public void setFilter(FileFilter filter) {		this.filter = filter;	}
	
	public void clearFilter() {		filter=null;	}
	
	public boolean isApproved() {		return approved;	}


}

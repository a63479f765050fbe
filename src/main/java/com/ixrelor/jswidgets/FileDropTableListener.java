/*
 * Callback contract: one call with a File and a table row, a boolean test on a File, and a call
 * with no arguments.
 */
package com.ixrelor.jswidgets;

import java.io.File;

public interface FileDropTableListener
{
	public void fileDropped(File f, int tableRow);
	public boolean acceptFile(File f);
	public void done();
}

/*
 * Static scan results shared by tasks and adapters: every found image, images grouped per parent
 * folder name, and those names in grouping order.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ScanResults
{
	
	public static ArrayList<File> allImages = new ArrayList<File>();
	public static HashMap<String, ArrayList<File>> imagesByFolder = new HashMap<String, ArrayList<File>>();
	public static ArrayList<String> folderNames = new ArrayList<String>();

}

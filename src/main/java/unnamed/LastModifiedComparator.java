/*
 * Orders files by last-modified time, oldest first, and counts equal times as equal; ScanTask
 * sorts with it.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public class LastModifiedComparator implements Comparator<File>
{
	@Override
	public int compare(File f1, File f2)
	{
		return compareByModified(f1, f2);
	}

	public int compareByModified(File f1, File f2)
	{
		return (f1.lastModified() > f2.lastModified() ? 1 : ((f1.lastModified() < f2.lastModified() ? -1 : 0)));
	}
}

/*
 * Keeps the launcher's in-memory list of launchable app entries, along with logs of added, removed
 * and modified entries. Callers drain these logs with the take methods, each of which hands over
 * the pending list and starts a new one. Package changes are applied by modifyPackageApps and
 * removePackageApps, which query the package manager and keep the icon cache in step. A separate
 * list of shortcut entries is guarded by locking on that list and, when asked, mirrored as rows of
 * intent URI strings in the AppHideUri table. Static helpers read the AppHideUri and AppLockUri
 * tables into maps keyed by component, which loaders use to flag entries as hidden or locked.
 */
package com.elrilia.framework;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.util.Log;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.uri.AppHideUri;
import com.elrilia.data.uri.AppLockUri;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Stores the list of all applications for the all apps view.
 */
class AllAppsList
{

    /** The list off all apps. */
    private ArrayList mAllApps = new ArrayList(42);
    /** The list of apps that have been added since they were last taken. */
    private ArrayList mAddedApps = new ArrayList(42);
    /** The list of apps that have been removed since they were last taken. */
    private ArrayList mRemovedApps = new ArrayList();
    /** The list of apps that have been modified since they were last taken. */
    private ArrayList mModifiedApps = new ArrayList();

    /**
     * Shortcut entries, unique by intent component. The shortcut mutators synchronize on this
     * list, and with saveDb each change is also inserted into or deleted from the AppHideUri
     * table.
     */
    private ArrayList mShortcuts = new ArrayList();
    
    private ArrayList mWidgets = new ArrayList();
    
    /**
     * Supplies icons for new entries and has icons evicted when entries leave or change.
     */
    private IconCache mIconCache;
    
    public AllAppsList(IconCache iconCache)
    {
        mIconCache = iconCache;
    }

    /**
     * Set to true in the finally block of loadShortcutIntents once its cursor is closed; nothing
     * in this class resets it.
     */
    public static boolean cursorClosed = false;

    /**
     * Returns the list of all apps.
     */
    public ArrayList getAllApps() {
        // Returns the live list, not a copy, so callers see and can change the stored entries.
        return mAllApps;
    }

    /**
     * Add the supplied ShortcutInfo to the list and to the list of added apps.
     * 
     * If the app is already in the list, doesn't add it.
     */
    public void add(ShortcutInfo info) 
    {
        // Duplicates are judged by the componentName field, so re-adding an app already present
        // leaves both the list and the added-apps log untouched.
        if (containsComponent(mAllApps, info.componentName)) 
        {
            return;
        }
        mAllApps.add(info);
        mAddedApps.add(info);
    }
    
    /**
     * Add the app without notify ui
     * @param info
     */
    public void addWithoutNotify(ShortcutInfo info)
    {
    	// Uses the same duplicate check as add, but the entry is not logged in mAddedApps, so
    	// takeAddedApps will not report it.
    	if (containsComponent(mAllApps, info.componentName)) {
            return;
        }
    	mAllApps.add(info);
    }
    
    /**
     * Returns newly added applications since this was last called.
     * Clears the added application list.
     */
    public ArrayList takeAddedApps() {
        ArrayList result;
        
        // Returns null rather than an empty list when nothing was added, so callers must
        // null-check.
        if (mAddedApps.size() > 0)
        {
        	result = mAddedApps;
        	Log.d("AllAppsList", "added.size:" + result.size());
        	
        	// Swapping in a new list instead of clearing hands the old one to the caller, so later
        	// adds cannot change it.
        	mAddedApps = new ArrayList();
        	
        	return result;
        }
        
        return null;
    }

    /**
     * Returns removed applications since this was last called.
     * Clears the removed application list.
     */
    public ArrayList takeRemovedApps() {
        ArrayList result;
        
        // Works like takeAddedApps: null when empty, otherwise the pending list is handed over and
        // replaced.
        if (mRemovedApps.size() > 0)
        {
        	result = mRemovedApps;
        	mRemovedApps = new ArrayList();
        	
        	return result;
        }
        
        return null;
    }

    /**
     * Returns modified applications since this was last called.
     * Clears the modified application list.
     */
    public ArrayList takeModifiedApps() {
        ArrayList result;
        
        // Null when nothing changed; otherwise the list filled by modifyPackageApps is handed over
        // and replaced.
        if (mModifiedApps.size() > 0)
        {
        	result = mModifiedApps;
        	mModifiedApps = new ArrayList();
        	
        	return result;
        }
        
        return null;
    }
    
    /**
     * Returns the live list; the shortcut mutators lock on this same object.
     */
    List getShortcuts()
    {
        return mShortcuts;
    }

    /**
     * Adds one shortcut only if no stored shortcut has the same intent component, and writes a row
     * only in that case when saveDb is true. Null input is ignored.
     */
    public void addShortcut(ShortcutInfo info, ContentResolver cr, boolean saveDb)
    {
    	if (info == null)
    	{
    		return;
    	}
    	
    	if (mShortcuts != null)
    	{
    		synchronized (mShortcuts)
    		{
	    		int len = mShortcuts.size();
	    		boolean isExist = false;
	    		ShortcutInfo temp = null;
	    		for (int i = 0; i < len; i++)
	    		{
	    			temp = (ShortcutInfo)mShortcuts.get(i);
					// Equality is by intent component, so two entries for the same package and
					// activity class count as one even if other intent fields differ.
					if (temp.intent.getComponent().equals(info.intent.getComponent() ) )
					{
						isExist = true;
						break;
					}
	    		}
	    		
	    		if (!isExist)
    			{
	    			mShortcuts.add(info);
	    			
	    			if (saveDb)
	    			{
	    				writeShortcut(cr,info,true);
	    			}
    			}
    		}
    	}
    }

    /**
     * Batch form of addShortcut. Each non-null entry is checked against the list as it grows, so a
     * duplicate inside the input is added once, and all new entries are written in one bulkInsert.
     */
    public void addShortcuts(List list, ContentResolver cr, boolean saveDb)
    {
    	if (list == null || list.size() <= 0)
    	{
    		return;
    	}
    	
    	List insertList = new ArrayList();
    	
    	if (mShortcuts != null)
    	{
    		synchronized (mShortcuts)
    		{
    		
	    		int size = list.size();
	    		ShortcutInfo info = null;
	    		ShortcutInfo temp = null;
	    		int len = 0;
	    		boolean isExist = false;
	    		for (int i = 0; i < size; i++)
	    		{
	    			info = (ShortcutInfo)list.get(i);
	    			
	    			if (info == null)
	    			{
	    				continue;
	    			}
	    			
	    			// The size is re-read for each input entry because entries added earlier in
	    			// this loop must be seen by the duplicate check.
	    			len = mShortcuts.size();
		    		isExist = false;
		    		temp = null;
		    		for (int j = 0; j < len; j++)
		    		{
		    			temp = (ShortcutInfo)mShortcuts.get(j);
						if (temp.intent.getComponent().equals(info.intent.getComponent() ) )
						{
							isExist = true;
							break;
						}
		    		}
		    		
		    		if (!isExist)
	    			{
		    			mShortcuts.add(info);
		    			insertList.add(info);
	    			}
	    		}
	    		
	    		// Only entries actually added reach the database; if every input was a duplicate,
	    		// nothing is written.
	    		if (saveDb && insertList != null && !insertList.isEmpty())
				{
					writeShortcuts(cr, insertList, true);
				}
    		}
    	}
    }
    
    /**
     * Removes the first shortcut whose intent component matches. With saveDb it deletes the table
     * row built from the passed info's intent, not from the stored entry's.
     */
    public void removeShortcut(ShortcutInfo info, ContentResolver cr, boolean saveDb)
    {
    	if (info == null)
    	{
    		return;
    	}
    	
    	if (mShortcuts != null)
    	{
    		synchronized (mShortcuts)
    		{
    		
	    		ShortcutInfo temp = null;
    			// iterator.remove lets the match be dropped during the scan without a
    			// ConcurrentModificationException.
    			Iterator iterator = mShortcuts.iterator();
		    	while ( iterator.hasNext())
		    	{
		    		temp = (ShortcutInfo)iterator.next();
		    		if (temp.intent.getComponent().equals(info.intent
							.getComponent() ) )
		    		{
		    			iterator.remove();
		    			
		    			if (saveDb)
		    			{
		    				writeShortcut(cr, info, false);
		    			}
		    			
		    			break;
		    		}
		    	}
    		}
    	}
    }
    
    /**
     * Batch removal: for each non-null input, the first matching shortcut is dropped. The matched
     * inputs are then deleted from the table in one statement; if nothing matched, nothing is
     * written because writeShortcuts returns early on an empty list.
     */
    public void removeShortcuts(List list, ContentResolver cr, boolean saveDb)
    {
    	synchronized (mShortcuts)
    	{
	    	if (list == null || list.size() <= 0)
	    	{
	    		return;
	    	}
	    	
	    	List removeList = new ArrayList();
	    	
	    	if (mShortcuts != null)
	    	{
	    		
	    		int size = list.size();
	    		ShortcutInfo info = null;
	    		ShortcutInfo temp = null;
	    		for (int i = 0; i < size; i++)
	    		{
	    			info = (ShortcutInfo)list.get(i);
	    			
	    			if (info == null)
	    			{
	    				continue;
	    			}
	    			
	    			Iterator iterator = mShortcuts.iterator();
			    	while ( iterator.hasNext())
			    	{
			    		temp = (ShortcutInfo)iterator.next();
			    		if (temp.intent.getComponent().equals(info.intent
								.getComponent() ) )
			    		{
			    			iterator.remove();
			    			removeList.add(info);
			    			
			    			break;
			    		}
			    	}
	    		}
	    		
	    		if (saveDb)
				{				    	
					writeShortcuts(cr,removeList,false);
				}
	    		
	    	}
    	}
    }
    
	/**
	 * Adds an entry through add for each launcher activity of the package, then replaces
	 * mShortcuts with the snapshot taken before the scan.
	 */
	public void refreshShortcuts(Context context, String packageName) {
		List apps = queryLauncherActivities(context, packageName);

		// This snapshot is both the hidden-flag source below and what the final block puts back
		// into mShortcuts.
		List lastShortcuts = new ArrayList(mShortcuts);

		if (apps != null && apps.size() > 0) {
			ResolveInfo info = null;
			ShortcutInfo s = null;
			int count = apps.size();
			for (int i = 0; i < count; i++) {
				info = (ResolveInfo) apps.get(i);
				s = new ShortcutInfo();
				s.setAppInfo(info, mIconCache);
				// The hidden flag is set after add, so it only matters when add actually stored s
				// rather than rejecting it as a duplicate.
				add(s);
				for (ShortcutInfo t : (List<ShortcutInfo>) lastShortcuts) {
					if (t.intent.getComponent().equals(s.intent.getComponent())) {
						s.hidden = true;
						break;
					}
				}
			}

		}

		synchronized (mShortcuts) {
			mShortcuts.clear();
			if (lastShortcuts != null && !lastShortcuts.isEmpty()) {
				mShortcuts.addAll(lastShortcuts);
			}
		}
	}
    
    /**
     * Walks from the end so that removing by index does not skip the element that slides into the
     * freed slot; for example, with matches at 1 and 2, index 2 goes first and index 1 is still
     * valid. Removed entries are logged for takeRemovedApps, and the whole icon cache is then
     * cleared, not just this package's icons.
     */
    public void removePackageApps(String packageName, boolean saveDb, ContentResolver cr)
    {
    	ArrayList allApps = mAllApps;
        int size = allApps.size();
        ShortcutInfo info;
        for (int i = (size - 1); i >= 0; i--)
        {
        	info = (ShortcutInfo)allApps.get(i);
        	if (packageName.equals(
                    info.intent.getComponent().getPackageName()))
            {
                mRemovedApps.add(info);
                allApps.remove(i);
            }
        }
        
        // Update the icon cache
        mIconCache.clearCache();
    }
    
    /**
     * Reconciles the stored entries of one package with its current launcher activities. A null
     * context or package is ignored.
     */
    public void modifyPackageApps(Context context, String packageName)
    {
    	if (context == null || packageName == null)
		{
			return;
		}
		    	
    	List apps = queryLauncherActivities(context, packageName);
		
		// If the package still has launcher activities, entries whose class is gone are removed
		// first, then each current activity is either added as new or refreshed in place.
		if (apps != null && apps.size() > 0)
		{			
			int allAppSize = mAllApps.size();
			ShortcutInfo temp = null;
			ComponentName tempName = null;
			for (int i = (allAppSize - 1); i >= 0; i--)
			{
				temp = (ShortcutInfo)mAllApps.get(i);
				tempName = temp.intent.getComponent();
				
				if (packageName.equals(tempName.getPackageName() ) )
				{
					// containsActivity compares class names only, which is enough here because
					// apps was queried for this package alone.
					if (containsActivity(apps, tempName) )
					{
						//do nothing
					}
					else
					{
						mRemovedApps.add(temp);
						// Evicts the dropped component's cached icon so it is not reused.
						mIconCache.removeIcon(tempName);
						mAllApps.remove(i);
					}
				}
			}
			
			ResolveInfo info = null;
			ShortcutInfo s = null;
			int count = apps.size();
			for (int i = 0; i < count; i++)
			{
				info = (ResolveInfo)apps.get(i);
				
				String pkgName = info.activityInfo.applicationInfo.packageName;
				String className = info.activityInfo.name;				
				// The lookup by package and class decides between a new entry, which add logs in
				// mAddedApps, and a refresh, which is logged in mModifiedApps.
				s = findAllApp(pkgName, className);
				
				if (s == null)
				{
					s = new ShortcutInfo();
					s.setAppInfo(info, mIconCache);
					add(s);
				}
				else
				{
					// Evicts the cached icon first so fillShortcutInfo reloads it instead of
					// reusing the stale one; it fills the title only when there is none.
					mIconCache.removeIcon(s.componentName);
					s.title = null;
					
					mIconCache.fillShortcutInfo(s,info);
					
					mModifiedApps.add(s);
				}				
			}
		}
		else
		{
			// No launcher activity is left for the package: every stored entry of it is removed,
			// its icon evicted and the removal logged.
			int allAppSize = mAllApps.size();
			ShortcutInfo temp = null;
			ComponentName tempName = null;
			for (int i = (allAppSize - 1); i >= 0; i--)
			{
				temp = (ShortcutInfo)mAllApps.get(i);
				tempName = temp.intent.getComponent();
				
				if (packageName.equals(tempName.getPackageName() ) )
				{					
					mRemovedApps.add(temp);
					mIconCache.removeIcon(tempName);
					mAllApps.remove(i);
				}
			}
		}
    }
   
    /**
     * Query the package manager for MAIN/LAUNCHER activities in the supplied package.
     */    
    private static List queryLauncherActivities(Context context,
    		String packageName)
    {
    	PackageManager manager = context.getPackageManager();
    	
    	Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // setPackage limits the MAIN/LAUNCHER query to activities of that one package.
        mainIntent.setPackage(packageName);
        
        return manager.queryIntentActivities(mainIntent, 0);

    }
    
    /**
     * Returns whether <em>apps</em> contains an activity with the class name of <em>componentName</em>.
     */
    private static boolean containsActivity(List apps, ComponentName componentName)
    {
		if (apps == null || componentName == null)
		{
			return false;
		}
		
		// Only the class name is compared and the package is not checked, so callers must pass a
		// list already limited to one package.
		String className = componentName.getClassName();
		
		ResolveInfo temp = null;
		
		Iterator iterator = apps.iterator();
        while (iterator.hasNext())
        {
        	temp = (ResolveInfo)iterator.next();
        	if (temp.activityInfo.name.equals(className))
        	{
        		return true;
        	}
        }
        
		return false;
    }

    /**
     * Returns whether <em>apps</em> contains <em>component</em>.
     */
    private static boolean containsComponent(ArrayList apps, ComponentName component) {
        if (apps == null || component == null) {
            return false;
        }
        final int N = apps.size();
        for (int i=0; i<N; i++) {
            final ShortcutInfo app = (ShortcutInfo)apps.get(i);
            // Compares against the componentName field, whereas the shortcut methods compare
            // intent components.
            if (app.componentName.equals(component)) {
                return true;
            }
        }
        return false;
    }

    // find the app info by pkg and cls.
    private ShortcutInfo findAllApp(String pkg, String cls)
    {
    	// Returns the first entry whose intent component has both this package and this class.
    	// Returns null for null arguments, an empty list or no match.
    	if (pkg == null || cls == null)
    	{
    		return null;
    	}
    	
    	ArrayList apps = mAllApps;
    	
    	if (apps == null || apps.size() == 0)
    	{
    		return null;
    	}
    	
    	ShortcutInfo tempInfo = null;
    	ComponentName tempName = null;
    
    	for (Iterator iterator = apps.iterator(); iterator.hasNext();)
        {
    		tempInfo = (ShortcutInfo)iterator.next();
            tempName = tempInfo.intent.getComponent();
            if (pkg.equals(tempName.getPackageName()) && 
            		cls.equals(tempName.getClassName()))
            {
                return tempInfo;
            }
        }
    	
    	return null;
    }
    
    /**
     * Persists one shortcut as a row in AppHideUri keyed by the intent's URI form. With add it
     * inserts; otherwise every row with that exact intent string is deleted. Entries without an
     * intent are skipped.
     */
    void writeShortcut(ContentResolver cr, ShortcutInfo info, boolean add)
    {
    	if (info == null || info.intent == null)
    	{
    		return;
    	}
    	
    	// toUri(0) produces the form the loaders parse back with Intent.parseUri(..., 0), so
    	// written and deleted rows use the same string that is read.
    	String intent = info.intent.toUri(0);
    	
    	if (add)
    	{
    		ContentValues values = new ContentValues();
    		values.put("intent", intent);
    		
    		cr.insert(AppHideUri.uri, values);
    	}
    	else
    	{
    		cr.delete(AppHideUri.uri, "intent=?", new String[] { intent });
    	}

    }
    
    /**
     * Batch write: inserts all rows in one bulkInsert, or deletes them with one OR-joined
     * selection. Null or empty lists do nothing.
     */
    void writeShortcuts(ContentResolver cr, List list, boolean add)
    {
    	if (list == null || list.size() == 0)
    	{
    		return;
    	}
    	
    	int lenth = list.size();
		if (add)
		{

			ContentValues[] values = new ContentValues[lenth];
			for (int i = 0; i < lenth; i++)
			{
				ShortcutInfo info = (ShortcutInfo) list.get(i);
				ContentValues value = new ContentValues();
				value.put("intent", info.intent.toUri(0));
				values[i] = value;
			}

			cr.bulkInsert(AppHideUri.uri, values);
		} else
		{
			// For three entries this builds "intent=? or intent=? or intent=?" with three matching
			// arguments; no separator follows the last one.
			StringBuffer sb = new StringBuffer();
			String[] args = new String[lenth];
			for (int i = 0; i < lenth; i++)
			{
				sb.append("intent=?");
				args[i] = ((ShortcutInfo) list.get(i)).intent.toUri(0);

				if (i != lenth - 1)
				{
					sb.append(" or ");
				}
			}

			cr.delete(AppHideUri.uri, sb.toString(), args);
		}
    }
    
    
    /**
     * Reads the AppLockUri table into a map from component to parsed intent; the loader derives
     * each entry's locked flag from it. Returns null if the query yields no cursor or any
     * exception occurs, and an empty map when the table has no rows.
     */
    static HashMap loadShortcutIntents(ContentResolver cr)
    {
		Cursor c = cr.query(AppLockUri.uri, null, null, null, null);
		
		if (c == null)
		{
			return null;
		}
		
		HashMap intents = null;
		
		try {
			int intentIndex = c.getColumnIndexOrThrow("intent");

			intents = new HashMap();

			// Rows whose intent string fails to parse, or that have no component, are skipped.
			// When several rows share a component, the first one wins.
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			{
				String intentString = c.getString(intentIndex);

				Intent intent = null;
				ComponentName name = null;

				try
				{
					intent = Intent.parseUri(intentString, 0);
				} catch (URISyntaxException e)
				{					
					continue;
				}

				if (intent != null)
				{
					name = intent.getComponent();
				}

				if (name != null && !intents.containsKey(name))
				{
					intents.put(name, intent);
				}
			}

		} catch (Exception e) {
			// Any failure, including a missing intent column reported by getColumnIndexOrThrow,
			// discards the partial map; the finally block still closes the cursor.
			return null;
		} finally {
			if (c != null) {
				cursorClosed = true;
				c.close();
			}
		}
		
		return intents;
    }
   
    /**
     * Same as loadShortcutIntents but for AppHideUri, the table the shortcut writers use; the
     * loader derives each entry's hidden flag from it.
     */
    static HashMap loadAllAppIntents(ContentResolver cr)
    {
		Cursor c = cr.query(AppHideUri.uri, null, null, null, null);
		
		if (c == null)
		{
			return null;
		}
		
		HashMap intents = null;
		
		try {
			int intentIndex = c.getColumnIndexOrThrow("intent");

			intents = new HashMap();

			// A new cursor starts before the first row, so moveToNext alone visits every row.
			for (; c.moveToNext();)
			{
				String intentString = c.getString(intentIndex);

				Intent intent = null;
				ComponentName name = null;

				try
				{
					intent = Intent.parseUri(intentString, 0);
				} catch (URISyntaxException e)
				{
					continue;
				}

				if (intent != null)
				{
					name = intent.getComponent();
				}

				if (name != null && !intents.containsKey(name))
				{
					intents.put(name, intent);
				}
			}

		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return intents;
    }
    
	/**
	 * True only when the map exists and maps the component to a non-null intent. A null map, as
	 * returned on a load failure, means no entry is flagged.
	 */
	static boolean hasIntent(HashMap intents, ComponentName name)
	{
		if (intents != null && intents.get(name) != null)
		{
			return true;
		}

		return false;
	}
}

/*
 * Lists the contacts that the contacts provider still keeps but flags as deleted, and lets the
 * user restore them one at a time or all at once. LoadContactsTask reads phone numbers and raw
 * contacts off the UI thread and splits the raw contacts by their DELETED flag into fresh lists.
 * It then swaps those lists into the activity and rebuilds the single-page pager, whose page shows
 * the deleted list through ContactAdapter. Restoring sets the DELETED flag back to 0 with a batch
 * update, either in RestoreTask for the whole list or directly in the list's item click. Both
 * tasks share one progress dialog, and the restore dialogs show a loaded interstitial ad before
 * they close.
 */
package lorrenex.app.datarecovery.contact;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import lorrenex.app.datarecovery.R;

import unnamed.ContactAdapter;
import unnamed.ContactItem;

public class ContactActivity extends Activity{

	ViewPager viewPager;
	ImageView  backButton,refreshButton,restoreButton;
	TextView titleText;
	ContactPagerAdapter pagerAdapter;
	ContactAdapter contactAdapter;

	InterstitialAd interstitialAd;
	
	
	String logTag="jdoe";
	
	 /**
	  * Tracks whether the pager's second page was selected; pager rebuilds read it to choose which
	  * page to show and set it back to false when page 0 is shown.
	  */
	 boolean onSecondPage=false;

	 /**
	  * Replaced, not refilled, when a load finishes; the pager is then rebuilt, so a new adapter
	  * is made over the new list object.
	  */
	 ArrayList<ContactItem> allContacts = new ArrayList<ContactItem>();
	 /**
	  * Raw contacts whose DELETED flag is 1; both restore paths read this list and drop entries
	  * once they are restored.
	  */
	 ArrayList<ContactItem> deletedContacts = new ArrayList<ContactItem>();
	private AdView adView;
	 
	 boolean firstLoad=true;
	 
	 /**
	  * Created on first use by showProgress and then reused by both tasks.
	  */
	 ProgressDialog progressDialog=null;
	 
	 /**
	  * Holds the last phone number read by a load; the loader writes it from its background
	  * thread.
	  */
	 String phoneNumber;

	/**
	 * Column names of the raw contacts table keyed by their index as a string, e.g. "0" maps to
	 * the first column's name; filled from the first row of each load.
	 */
	JSONObject columnMap=new JSONObject(); 

	/**
	 * Counts single-contact restores, cycling through 1 to 5.
	 */
	int restoreCount=0;
	 
	/**
	 * Click handler for restore-all; it does nothing when no deleted contacts are listed, and
	 * otherwise asks for confirmation before starting RestoreTask.
	 */
	public void Restore(View v)
	{
		if(deletedContacts.size()>0)
			
		{
			  final Dialog dialog= new Dialog(this);
			  dialog.setContentView(R.layout.dialog_contact);
			  // The transparent window background lets the dialog layout's own shape show instead
			  // of the default frame.
			  dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
			  TextView doneButton = dialog.findViewById(R.id.done);
			  TextView cancelButton = dialog.findViewById(R.id.cancel);
			  
			  doneButton.setOnClickListener(new OnClickListener() {
			          
			          public void onClick(View v) {
			        	  
					// The restore runs off the UI thread, so the dialog is dismissed at once while
					// the task's progress dialog covers the wait.
					new RestoreTask().execute();
							        	 
			        	  dialog.dismiss();
			          }
			   });
	
			  	  cancelButton.setOnClickListener(new OnClickListener() {
			          
			          public void onClick(View v) {
								
								// Cancelling shows the interstitial only if one has finished
								// loading; the confirm dialog then closes after the ad, and a new
								// ad is requested so a later dialog has one ready.
								if (interstitialAd.isLoaded()) {
								    
								    interstitialAd.setAdListener(new AdListener() {
								    	
								    	@Override
								    	public void onAdClosed() {
								    		super.onAdClosed();
								    	
								    		loadInterstitialAd();
								    		dialog.dismiss();
								    	
								    	}
								    });
									interstitialAd.show();
								        
								} else {
									dialog.dismiss();
								
								} 
			          }
			   });
	
			
			  dialog.show();
		}
			
	}

	
	
	
	/**
	 * Replaces the interstitial with a new instance for the configured ad unit and starts loading
	 * it; isLoaded stays false until that load completes, so callers fall back to plain dismissal.
	 */
	private void loadInterstitialAd() {
		
		interstitialAd =new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.inst_placement));
		            		
		    AdRequest adRequest = new AdRequest.Builder()
		    .addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F")
		    .build();
		    
		    interstitialAd.loadAd(adRequest);
	}

	
	/**
	 * Wires the banner ad, the back and refresh controls and the pager, then starts the first
	 * load; the pager gets its adapter only when that load finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		
		adView=findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		
	adView.setAdListener(new AdListener() {
			
		  @Override
		  public void onAdLoaded() {
			  super.onAdLoaded();
			  
			  // The banner is made visible only once an ad has loaded.
			  adView.setVisibility(View.VISIBLE);
		  }
		    });
		    
		    adView.loadAd(adRequest);
		
		
		backButton=findViewById(R.id.back);
		titleText=findViewById(R.id.mytext);
		
		backButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				onBackPressed();
			}
		});

		
		viewPager=findViewById(R.id.pager);
		refreshButton=findViewById(R.id.refresh);
		restoreButton=findViewById(R.id.restore);
		
		refreshButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// Each refresh runs a new task instance, because an AsyncTask instance can execute
				// only once.
				new LoadContactsTask().execute();
			}
		});
		
		onSecondPage=false;
		
		new LoadContactsTask().execute();


		viewPager.setOnPageChangeListener(new PageChangeListener());
		
	}

	/**
	 * Binds a page's list to the deleted contacts and swaps in the empty-state text when there are
	 * none; only the key "1" does anything, and the pager passes it for page 0.
	 */
	public void showDeletedContacts(String position,ListView listview,TextView textView)
	{
		if(position.equalsIgnoreCase("1"))
		{
			// A new adapter is made on each call and kept in contactAdapter, so the restore code
			// can notify it after changing deletedContacts.
			contactAdapter=new ContactAdapter(ContactActivity.this,deletedContacts);
			 listview.setAdapter(contactAdapter);
			 
			 if(deletedContacts.size()>0)
				{
					textView.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
				else
				{
					textView.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					textView.setText(getResources().getString(R.string.no_deleted_contacts));
				}
			}
		
	}

	/**
	 * Reads contacts in the background while the progress dialog shows, then hands its lists to
	 * the activity on the UI thread.
	 */
	public class LoadContactsTask extends AsyncTask<String, String, String> {
    	
        String lastResult="";
        // The task fills its own lists, which the screen takes over only in onLoadFinished, so
        // the list on screen never changes under its adapter while a load runs.
        ArrayList<ContactItem> allContacts = new ArrayList<ContactItem>();
        ArrayList<ContactItem> deletedContacts = new ArrayList<ContactItem>();
        // Phone number of each contact id, read in the first pass.
        HashMap<String, String> phoneNumbers = new HashMap<String, String>();
    	@Override
        protected String doInBackground(String... params) {
    		return loadContacts(params);
        
    	}
        @Override
        protected void onPostExecute(String result) {
    		onLoadFinished(result);
        }
        @Override
        protected void onPreExecute() {
               super.onPreExecute();
               
        	showProgress();
        }


    /**
     * Builds a map from contact id to phone number using the aggregated contacts, then walks every
     * raw contact with a non-null name in localized name order. Each one goes into the deleted or
     * the kept list together with its contact's phone. Any exception ends the load early with the
     * lists partly filled, and it is only logged.
     */
    protected String loadContacts(String... params) 
    {
    	
    	try
    	{

    	// Both of the task's lists are emptied first so a refresh rebuilds them from scratch and
    	// does not duplicate rows.
    	allContacts.clear();
  	  	deletedContacts.clear();
  	
  	  ContentResolver cr = getContentResolver();
      Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
              null, null, null, null);
      
      // A null cursor counts as zero rows, so this pass is skipped.
      int count = cur != null ? cur.getCount() : 0;
      
      
      if (count > 0) {
          while (cur != null && cur.moveToNext()) {
              String id = cur.getString(
                      cur.getColumnIndex(ContactsContract.Contacts._ID));
              
              String name = cur.getString(cur.getColumnIndex(
                          ContactsContract.Contacts.DISPLAY_NAME));

              // Phones are queried only for contacts that report a number, with one query per
              // contact.
              if (cur.getInt(
                      cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                  Cursor pCur = cr.query(
                          ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                          null, 
                          ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", 
                          new String[]{ id }, null);
                  
                  while(pCur.moveToNext())
                  {
                	   phoneNumber = pCur.getString(
                              pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                	   // Later numbers overwrite earlier ones, so a contact with several numbers
                	   // keeps the last one the cursor returns.
                	   phoneNumbers.put(id, phoneNumber);
                	  
                      Log.i("GifHeaderParser", "Name: " + name);
                      Log.i("GifHeaderParser", "Phone Number: " + phoneNumber);
                  }
                  pCur.close();
              }
          }
      }
      if(cur!=null){
          cur.close();
      }
            
            // Selection and order use the sort key column on API 11 and later and the display name
            // before that; the selection is that column plus " IS NOT NULL", and the order is the
            // same column plus " COLLATE LOCALIZED ASC".
            Cursor cursor=getContentResolver().query(RawContacts.CONTENT_URI, null, new StringBuilder().append(isHoneycombOrNewer() ? Contacts.SORT_KEY_PRIMARY : Contacts.DISPLAY_NAME).append(" IS NOT NULL").toString(), null,
                    		  new StringBuilder().append(isHoneycombOrNewer() ?  Contacts.SORT_KEY_PRIMARY : Contacts.DISPLAY_NAME).append(" COLLATE LOCALIZED ASC").toString());
           
            if(cursor!=null)
            {
  		  	 if ( cursor.getCount() > 0 ) 	 {      
		
  		 	  if (cursor.moveToFirst()) {            
  		         // A do-while after moveToFirst reads each row once; the moveToNext at the end of
  		         // the body drives the loop until the cursor is past the last row.
  		         do            
  		         {
  		        	if(cursor.getPosition()==0)
					{
						// Remember the column names of the raw contacts table
						for(int i=0;i< cursor.getColumnCount();i++)
						{
							try
							{
								columnMap.putOpt(String.valueOf(i), cursor.getColumnName(i));
							}
							catch(Exception e)
							{
								
							}
						}
					}
  		        	
  		         // Both the raw contact id and its parent contact id are kept on the item; phones
  		         // were keyed by contact id, so a contact without a number gets null from the map.
  		         int rawContactId = cursor.getInt(cursor.getColumnIndex(RawContacts._ID));
  		         int contactId = cursor.getInt(cursor.getColumnIndex(RawContacts.CONTACT_ID));
  		         // Only a DELETED value of exactly 1 counts as deleted; any other value goes to
  		         // the kept list.
  		         boolean deleted = cursor.getInt(cursor.getColumnIndex(RawContacts.DELETED))==1;
  		     
  		      String name =  cursor.getString(cursor.getColumnIndex(isHoneycombOrNewer() ?  Contacts.SORT_KEY_PRIMARY : Contacts.DISPLAY_NAME));
  		     
  		     
  		      Log.println(Log.ASSERT,"contactName",name);
  		         
  		      if(deleted)
  		      {
  		    	deletedContacts.add(new ContactItem(String.valueOf(rawContactId),String.valueOf(contactId),name,phoneNumbers.get(String.valueOf(contactId)),"yes"));
  		      }
  		      else
  		      {
  		    	allContacts.add(new ContactItem(String.valueOf(rawContactId),String.valueOf(contactId),name,phoneNumbers.get(String.valueOf(contactId)),"no"));
  		      }
  			         
  			         cursor.moveToNext();
  			}while(!cursor.isAfterLast());                
  			  }
  		   
  		        }  
  		    
  		        }
            
            // Errors while closing are ignored, so the result is still returned.
            try
            {
            	if(cursor!=null)
            		cursor.close();
            }
            catch(Exception e)
            {
            	
            }
       
    	}
    	catch(Exception e)
    	{
    		Log.e(logTag, "getall back error  "+e.toString());
    	}
    	
    	
    	return lastResult;
    	
    }
       
        /**
         * Runs from onPostExecute on the UI thread, so runOnUiThread runs the pager rebuild at
         * once, after the activity has taken over the task's lists.
         */
        protected void onLoadFinished(String result)
        {
        	super.onPostExecute(result);
        	ContactActivity.this.allContacts=allContacts;
        	ContactActivity.this.deletedContacts=deletedContacts;
				hideProgress();
			runOnUiThread(new ShowPagerRunnable());
        }
        
        
        class ShowPagerRunnable implements Runnable
        {
        	public void run()
        	{
    			// A new adapter makes the pager instantiate its page again, which rebinds the list
    			// to the new deletedContacts and reloads the interstitial.
    			pagerAdapter=new ContactPagerAdapter(ContactActivity.this);
    			viewPager.setAdapter(pagerAdapter);
    			viewPager.setCurrentItem(0);
    		
    			onSecondPage=false;
        	}
        }
        
    	
    }
    
    /**
     * Clears the deleted flag of every listed deleted contact in the background and reports one
     * result string to the UI thread.
     */
    public class RestoreTask extends AsyncTask<String, String, String> {
    	
        String lastResult="";
    	@Override
        protected String doInBackground(String... params) {
    		return restoreAll(params);
        
    	}
        @Override
        protected void onPostExecute(String result) {
    		onRestoreFinished(result);
        }
        @Override
        protected void onPreExecute() {
               super.onPreExecute();
               
        	showProgress();
        }


    /**
     * Sends one batch per contact, so each failure is caught separately and the loop goes on; with
     * an empty list it returns an empty string, which the result runnable ignores.
     */
    protected String restoreAll(String... params) 
    {
    	try
    	{
    		if(deletedContacts.size()>0)
    		{
    			for(int i=0;i<deletedContacts.size();i++)
    			{
    				ContactItem deletedContact=deletedContacts.get(i);
    				
        		   
        		    try
        		    {
        		    	// Clear the deleted flag of the raw contact, acting as a sync adapter
        		    	 ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        		         
        		          // The selection matches RawContacts._ID against the item's id, and
        		          // DELETED is set back to 0 for that row.
        		          operations.add(
        		        		  ContentProviderOperation.newUpdate(
        		        				  RawContacts.CONTENT_URI.buildUpon()
              							.appendQueryParameter(
              									ContactsContract.CALLER_IS_SYNCADAPTER,
              									"true")

              							.build()
              							)
        		        		  .withSelection(
                      					 RawContacts._ID
                      							+ "=?",
                      					new String[] 
                      							{ 
                      							  String.valueOf(deletedContact.getId())
                      							
                      							}

                      							  )
                      					.withValue(RawContacts.DELETED,0)
                      					.withYieldAllowed(true)
                      					.build());
        		    			
        				getContentResolver().applyBatch(
        						ContactsContract.AUTHORITY,
        						operations
        						);
        		    
        		    	// Success is kept only while no contact has failed, so one failure is reported
        		    	// and the list is not cleared.
        		    	if(lastResult.length()==0)
        		    		lastResult=getResources().getString(R.string.allcontact_restore_success);
        		    
        		    }
        		    catch(RemoteException e)
        		    {
        		    	e.printStackTrace();

        		    	 // A failure replaces the success text, and the length guard above keeps
        		    	 // later successes from overwriting it; e.g. success, fail, success ends
        		    	 // with the failure text.
        		    	 lastResult=getResources().getString(R.string.allcontact_not_restore);
        		    	 
        		    	  Log.e(logTag, "restore all eor "+e.toString());
        		    }
        		    catch(OperationApplicationException e)
        		    {
        		    	e.printStackTrace();
        		    	lastResult=getResources().getString(R.string.allcontact_not_restore);
        		    	 Log.e(logTag, "restore all error "+e.toString());
        		    }   
    			}
        		
    		}
    	}
    	catch(Exception e)
    	{
    		 // Any other exception, such as one raised while reading the list, also reports
    		 // failure.
    		 lastResult=getResources().getString(R.string.allcontact_not_restore);
    	      
    	      Log.e(logTag, "restore all errro e "+e.toString());
    	}
    	
    	return lastResult;
    	
    }
       
        /**
         * Closes the progress dialog and handles the result on the UI thread.
         */
        protected void onRestoreFinished(String result)
        {
        	super.onPostExecute(result);
			hideProgress();
			runOnUiThread(new RestoreResultRunnable(result));
        }
        
        
        class RestoreResultRunnable implements Runnable
        {
        	private final String resultMessage;
        	RestoreResultRunnable(String resultMessage)
        	{
        		this.resultMessage=resultMessage;
        	}
        	
        	public void run()
        	{
        		// The result is matched by its text against the string resources, so only the
        		// exact success or failure message leads to any action; an empty result shows
        		// nothing.
        		if(resultMessage.equalsIgnoreCase(getResources().getString(R.string.allcontact_restore_success)))
        		{
        			 // After a full success the shown list is emptied and the pager rebuilt, which
        			 // recreates its page and adapter over the now empty list.
        			 deletedContacts.clear();
                     	  contactAdapter.notifyDataSetChanged();
                     	  
                     	  pagerAdapter=new ContactPagerAdapter(ContactActivity.this);
                     	  viewPager.setAdapter(pagerAdapter);
                     	  
                     	  // Which page is shown after the rebuild follows onSecondPage.
                     	  if(onSecondPage)
                     	  {
                     		  viewPager.setCurrentItem(1);
                     		  onSecondPage=true;
                     	  }
                     	  else
                     	  {
                     		  viewPager.setCurrentItem(0);
                     		  onSecondPage=false;
                     	  
                     	  }
        			
                     	   Toast.makeText(ContactActivity.this, R.string.allcontact_restore_success, Toast.LENGTH_SHORT).show();
        		}
        		else if(resultMessage.equalsIgnoreCase(getResources().getString(R.string.allcontact_not_restore)))
        		{
        			 Toast.makeText(ContactActivity.this, R.string.allcontact_not_restore, Toast.LENGTH_SHORT).show();
        		}
        	}
        }
        
    	
    }
    
    /**
     * Serves the pages titled by the titles array; getCount follows the array's length.
     */
    public class ContactPagerAdapter extends PagerAdapter
    {
    	  LayoutInflater inflater;
    	  Context context;
    	  /**
    	   * Page count and titles both come from this array, so adding a title adds a page.
    	   */
    	  private final String[] titles={"Deleted"};
    	  
    	  
    	  @Override
    	  public CharSequence getPageTitle(int position) {
    	    return titles[position];
    	  }
    	  public ContactPagerAdapter(Context context)
    	  {

    		  this.context=context;
    		
    	  }
    	 @Override
    	  public int getCount() {
    		
    		  return titles.length;
    	  }
    	  @Override
    	  public Object instantiateItem(ViewGroup container, int position) {
    	  // Each page inflates its own list and empty-state text, and each instantiation also
    	  // creates a fresh interstitial.
    	  inflater = (LayoutInflater ) context
    		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	  View itemView = inflater.inflate(R.layout.row_viewpagers, container, false);
    	  
    	  loadInterstitialAd();
    	  
    	  ListView listview = itemView.findViewById(R.id.my_listview);
    	 TextView textView=itemView.findViewById(R.id.tv_no_cotnacts);
    	
    	// Only page 0 gets data; any other position would get a list with no adapter.
    	if(position==0)
    	{
    		showDeletedContacts("1",listview,textView);
		}
    	
    	 // The listener keeps this page's list and empty-state text so a restore can switch
    	 // between them.
    	 listview.setOnItemClickListener(new ItemClickListener(textView,listview));
    	  
    	   container.addView(itemView);
    	   return itemView;
    	  }
    	  @Override
    	  public void destroyItem(ViewGroup container, int position, Object object) {
    	   // Remove the page view from the ViewPager
    	      container.removeView((View) object);
    	     
    	  }
    	  
    	  @Override
    	  public boolean isViewFromObject(View view, Object object) {
    	      // Pages are keyed by their own view, because instantiateItem returns the view
    	      // itself.
    	      return view == object;
    	  }
    	  
    	    /**
    	     * Offers to restore the tapped deleted contact and does the provider update directly
    	     * on the UI thread.
    	     */
    	    class ItemClickListener implements OnItemClickListener
    	    {
    	    	
    	    	private final TextView textView;
    	    	private final ListView listView;
    	    	ItemClickListener(TextView textView,ListView listview)
    	    	{
    	    		
    	    		this.textView=textView;
    	    		this.listView=listview;
    	    		
    	    	}
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					
					Log.println(Log.ASSERT,"arg0",position+"");
					// The dialog is offered only while page 0, the deleted list, is current.
					if(viewPager.getCurrentItem()==0)
					{
						  final Dialog dialog= new Dialog(ContactActivity.this);
						  dialog.setContentView(R.layout.dialog_contact);
						  dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					
						  TextView doneButton = dialog.findViewById(R.id.done);
						  TextView cancelButton = dialog.findViewById(R.id.cancel);
						  
						  doneButton.setOnClickListener(new OnClickListener() {
						          
						          public void onClick(View v) {
						        	  
						        	  Log.println(Log.ASSERT,"aaaa","true");
										        	  // position is the row in the list and indexes
										        	  // deletedContacts directly, since the adapter was
										        	  // built over that list.
										        	  ContactItem deletedContact=deletedContacts.get(position);
										        	      				
										        		   
										        		    try
										        		    {
										        		    	 ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
										        		         
										        		          operations.add(
										        		        		  ContentProviderOperation.newUpdate(
										        		        				  RawContacts.CONTENT_URI.buildUpon()
										              							.appendQueryParameter(
										              									ContactsContract.CALLER_IS_SYNCADAPTER,
										              									"true")
										              							.build()
										              							)
										        		        		  .withSelection(
										                      					 RawContacts._ID
										                      							+ "=?",
										                      					new String[] 
										                      							{ 
										                      							  String.valueOf(deletedContact.getId())
										                      							
										                      							}

										                      							  )
										                      					.withValue(RawContacts.DELETED,0)
										                      					.withYieldAllowed(true)
										                      					.build());
										   
										        				getContentResolver().applyBatch(
										        						ContactsContract.AUTHORITY,
										        						operations
										        						);
											
										        				// On success the item is removed from the shared
										        				// list and the adapter is notified; when the list
										        				// empties, the empty-state text replaces the list.
										        				deletedContacts.remove(deletedContact);
										        				contactAdapter.notifyDataSetChanged();
										        				        				
										        				if(deletedContacts.size()>0)
										        				{
										        					textView.setVisibility(View.GONE);
										        					listView.setVisibility(View.VISIBLE);
										        				}
										        				else
										        				{
										        					textView.setVisibility(View.VISIBLE);
										        					listView.setVisibility(View.GONE);
										        					textView.setText(getResources().getString(R.string.no_deleted_contacts));
										        				}
										        				
										        			  Toast.makeText(context,R.string.contact_restore_success, Toast.LENGTH_SHORT).show();
									        				   
										        			  // The counter cycles from 1 to 5: at 5 it is reset
										        			  // and then incremented, so 5 becomes 1.
										        			  if(restoreCount==5)
										        			  {
										        				  restoreCount=0;
										        			  }
										        			  restoreCount=restoreCount+1;
				        		    }
										        		    catch(Exception e)
										        		    {
										        		    	// Any failure shows the not-restored message, and
										        		    	// the dialog still goes through the ad step below.
										        		    	e.printStackTrace();
										        		    	
										        		    	  Toast.makeText(context,R.string.contact_not_restore, Toast.LENGTH_SHORT).show();
										        		    	  Log.e(logTag, "item click i "+e.toString());
										        		    }
						        	
								// Whether or not the restore worked, a loaded interstitial is
								// shown before the dialog closes, and a new one is requested when
								// the ad closes.
								if (interstitialAd.isLoaded()) 
			    	  	{
			    	  		interstitialAd.setAdListener(new AdListener() 
			    	  		{
			    					    	
			    	  			@Override
			    	  			public void onAdClosed() {
								    
			    	  				super.onAdClosed();
			    	  				
			    	  				loadInterstitialAd();
										
			    	  				dialog.dismiss();
			    	  			}
			    	  		});
			    	  		
			    	  			interstitialAd.show();
										        
			    	  	}
								
								else
								{
					        			dialog.dismiss();
								}
        		    }
        
        			});
    	
						  cancelButton.setOnClickListener(new OnClickListener() {
						          
						          public void onClick(View v) {
						        	  
						        			 dialog.dismiss();
						        			 
						          }
						   });
						  
				dialog.show();
}
								
    	    }
    	    }

    }
    
    
    /**
     * Only records a switch to page 1; the flag is cleared where the pager is rebuilt.
     */
    class PageChangeListener implements OnPageChangeListener
	{

		public void onPageScrollStateChanged(int state) 
		{
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
		{
		}

		public void onPageSelected(int position) 
		{
			if(position==1)	
			{ 
			 onSecondPage=true;
			}
			
			}
	
	}

	/**
	 * True on API level 11 and later; it chooses the sort key column over the display name in the
	 * raw contact query.
	 */
	public static boolean isHoneycombOrNewer() {
	  return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	
	@Override
	public void onBackPressed() {
		// Finishes the activity directly.
		finish();
	}
	
	
	/**
	 * The banner follows the activity lifecycle: it is paused here before super, resumed after
	 * super in onResume, and destroyed in onDestroy.
	 */
	@Override
    public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		
      super.onPause();
    }

	@Override
    public void onResume() {
      super.onResume();
      
    if (adView != null) {
			adView.resume();
		}
    }
	
	@Override
	public void onDestroy() {

		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
    /**
     * Creates the shared dialog on first use; later calls reuse it.
     */
    protected void showProgress() {
        if (progressDialog == null) {
          createProgressDialog();
        }
        progressDialog.show();
      }

      protected void hideProgress() {
        // Does nothing when no dialog was created or the dialog is already hidden.
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
          this.progressDialog.dismiss();
        }
      }
      private void createProgressDialog() {
          this.progressDialog = new ProgressDialog(this);
          this.progressDialog.setTitle("");
          this.progressDialog.setMessage(getResources().getString(R.string.please_wait));
          // The dialog cannot be dismissed by an outside touch or by back, so it stays until
          // hideProgress runs.
          this.progressDialog.setCanceledOnTouchOutside(false);
          this.progressDialog.setCancelable(false);
        }
    
}

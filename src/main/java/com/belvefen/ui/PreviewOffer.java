package com.belvefen.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.res.model.Offer;
import app.db.DataMapper;
import app.handlers.OfferPreviewThread;
import app.handlers.PreviewOfferExpandClick;
import app.handlers.CloseOnClickListener;
import app.handlers.ShareOfferClickListener;
import app.handlers.PanelToggleClickListener;
import app.handlers.PreviewOfferClickListener;
import app.click.DebouncedClickListener;
import app.offers.AppUtils;
import app.db.DatabaseHelper;
import app.prefs.PrefsHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer that steps through offers one at a time, with a segmented progress bar
 * holding one segment per offer and a sliding panel that holds the description.
 */
public class PreviewOffer
	extends AppCompatActivity
{
	
	//the segmented progress bar
	public SegmentedProgressBar segmentedProgressBar;
	
	//Container
	public FrameLayout mainLayout;
	
	//the header UI elements
	public TextView tvFragmentTitle, tvListedBy, tvAccountType, tvPostedDateTime, tvJobAddress;
	public CircleImageView ivCategoryLogo, ivListedBy;
	
	//the body UI elements
	public TextView tvJobDescription, tvPhoneNumber, tvEmail, tvWebsite, tvGender, tvAgeRange;
	public RelativeLayout mobilePhoneNumberLayout, emailLayout, websiteLayout;
	public ImageButton ivActionPhone, ivActionWhatsApp;
	public SlidingUpPanelLayout slidingLayout;
	
	/*****Swipe gestures*****/
	public int currentIndex = 0;   // var that keeps the current offer index to be processed
	public int offersCount;   //the size of the list
	public int screenWidth;
	
	public GestureDetector gestureDetector;
	
	public List<Offer> offers;
	
	/*~~~Category Info IN CONTEXT~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
	public String categoryId;//category id
	public String offerId;//offer id
	public String categoryName;//category name
	public String categoryLogo;//category logo url
	
	
	
	/**
	 * This is the gesture event capture interface
	 */
	@SuppressLint("ClickableViewAccessibility")
	public View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// This runs before the gesture detector sees the event, so every lift of a finger
			// calls resume(), and every press reaches onDown, which calls pause().
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				segmentedProgressBar.resume();
			}
			// onDown returns true, so ACTION_DOWN is reported as handled and the layout keeps
			// receiving the rest of the gesture.
			return gestureDetector.onTouchEvent(event);//Event capturer registry throw the gesture detector
		}
	};
	
	
	
	/**
	 * Enums listing the directions
	 */
	 public enum SwipeDirection
	 {
		up, down, left, right;
		
		/**
		 * The range is half-open, so a value equal to end belongs to the next range. For example,
		 * exactly 45 counts as up and exactly 135 falls through to left.
		 */
		public static boolean isInRange(double angle, float start, float end)
		{
			 return angle >= start && angle < end;
		}
	 }
	
	 /*
	  * the class containing the logic after identifying a fling gesture 
	  */
	 public class OfferGestureListener
		extends
		GestureDetector.SimpleOnGestureListener
	 {
		/**
		 * Only vertical flings do anything here: up expands the panel and down collapses it. Left
		 * and right flings are recognised but ignored, and every path returns false.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			float x1 = e1.getX();
			float y1 = e1.getY();
			
			float x2 = e2.getX();
			float y2 = e2.getY();
			
			//angle of the fling in degrees, counterclockwise from the right
			double angle = Math.atan2(y1 - y2, x2 - x1) + Math.PI;
            double angleDegrees = angle * 180d / Math.PI;
            
            // Screen y grows downward, so y1 - y2 turns the result into a normal mathematical
            // angle, and the +PI and +180 steps cancel out modulo 360. Worked example: a straight
            // upward fling gives atan2 = 90 degrees, +180 = 270, +180 = 450, 450 % 360 = 90, which
            // is up. A rightward fling gives 0, and a leftward fling gives 180.
            double rotation = ( angleDegrees + 180d ) % 360d ;
            SwipeDirection direction;
            
            // The sectors are 0-45 and 315-360 for right, 45-135 for up, 225-315 for down, and
            // everything else (135-225) for left.
            if( SwipeDirection.isInRange(rotation, 45, 135) )
                direction = SwipeDirection.up;
            else if( SwipeDirection.isInRange(rotation, 0, 45) || SwipeDirection.isInRange(rotation, 315, 360) )
                direction = SwipeDirection.right;
            else if( SwipeDirection.isInRange(rotation, 225, 315) )
                direction = SwipeDirection.down;
            else
                direction = SwipeDirection.left;
            
            // swipe up
            if(direction == SwipeDirection.up)
            {
                // swipe up to expand the description panel
            	if(slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED)
				{
					slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
				}
            	return false;
            }
            
            if(direction == SwipeDirection.down)
            {
            	// swipe down to collapse the description panel
				if(slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
				{
					slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				}
				return false;
            }
            
            return false;
		}
		
		
		/**
		 * The detector calls this only once it is sure no double tap follows. A tap while the
		 * panel is expanded only collapses the panel and never changes the offer.
		 */
		@Override//Click Action type 1
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			//Click Action check if the user is watching the description... 
			if(slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
			{
				//...then collapse it
				slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				return true;
			}
				
			float x = e.getX();
			
			// The tap x is compared with half the display width: the left half steps back and the
			// right half steps forward. At either end of the list the tap is consumed and nothing
			// changes.
			if(x < screenWidth/2 )
			{
				//show the previous offer
				if(currentIndex > 0)
				{
					currentIndex--;
					// The number of completed segments equals the index, so showing the third
					// offer (index 2) marks two segments done.
					segmentedProgressBar.setCompletedSegments(currentIndex);
					showOffer(offers.get(currentIndex));
					segmentedProgressBar.playSegment(5000);
				}
			}
			else
			{
				/*show the next offer*/
				if(currentIndex < ( offersCount -1 ) )
				{
					currentIndex++;
					segmentedProgressBar.setCompletedSegments(currentIndex);
					showOffer(offers.get(currentIndex));
					segmentedProgressBar.playSegment(5000);
				}
			}
				
			return true;
		}
		
		/**
		 * Consuming the double tap means that neither tap of the pair moves between offers.
		 */
		@Override//Click Action type 2
		public boolean onDoubleTap(MotionEvent e)
		{
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e)
		{
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return true;
		}
		/**
		 * Returning true here is what keeps later events (taps, flings) flowing to this listener.
		 */
		@Override
		public boolean onDown(MotionEvent e)
		{
			segmentedProgressBar.pause();
			return true;
		}
	 }
	 
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.preview_offer);
		// This default applies when there are no extras. Bundle.getInt below returns 0 if
		// "offers_count" is missing.
		offersCount=1;
		
		mainLayout = findViewById(R.id.MainLayout);
		
		gestureDetector = new GestureDetector(this, new OfferGestureListener() );
		
		mainLayout.setOnTouchListener(touchListener);
		//DBHelper
		DatabaseHelper.getInstance(getBaseContext());
		
		segmentedProgressBar = findViewById(R.id.segmented_progressbar);
		
		//fragment title
		tvFragmentTitle = findViewById(R.id.tvFragmentTitle);
		//category logo 
		ivCategoryLogo = findViewById(R.id.ivCategoryLogo);
		//listing user's Profile Photo
		ivListedBy = findViewById(R.id.ivListedBy);
		
		//Listed By type
		tvAccountType = findViewById(R.id.tvAccountType);
		//Listed By name
		tvListedBy = findViewById(R.id.tvListedBy);
		//job address
		tvJobAddress = findViewById(R.id.tvJobAddress);
		//offer time posted 
		tvPostedDateTime = findViewById(R.id.tvPostedDateTime);
		
		//Offer Description
		tvJobDescription = findViewById(R.id.tvJobDescription);
		//job contact phone
		tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
		//User Email address
		tvEmail = findViewById(R.id.tvEmail);
		//Website
		tvWebsite = findViewById(R.id.tvWebsite);
		
		//Required gender
		tvGender = findViewById(R.id.tvGender);
		//Required Age Range
		tvAgeRange = findViewById(R.id.tvAgeRange);
		
		//Mobile layout Item
		mobilePhoneNumberLayout = findViewById(R.id.MobilePhoneNumberLayout);
		//EmailLayout
		emailLayout = findViewById(R.id.EmailLayout);
		//WebsiteLayout
		websiteLayout = findViewById(R.id.WebsiteLayout);
		
		//Quick Call
		ivActionPhone = findViewById(R.id.ivActionPhone);
		//Quick WhatsApp Msg
		ivActionWhatsApp = findViewById(R.id.ivActionWhatsApp);
		
		offers = new ArrayList<Offer>();
		/*start setting dimensions*/
		DisplayMetrics displayMetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    //assign values
	    screenWidth = displayMetrics.widthPixels;
		
		Bundle intentBundle = getIntent().getExtras();
		
		if(intentBundle != null)
		{
			this.offerId = intentBundle.getString("offer_id");
			this.offersCount = intentBundle.getInt("offers_count");//the size of the list
			segmentedProgressBar.setSegmentCount(offersCount);
			int viewedCount = intentBundle.getInt("viewed_count");//the number of already viewed offers
			this.categoryId = intentBundle.getString("category_id");
			this.categoryName = intentBundle.getString("category_name");
			this.categoryLogo = intentBundle.getString("category_logo");
			//category_name
			tvFragmentTitle.setText(categoryName);
			Glide.with(getBaseContext() ).load(categoryLogo).placeholder(R.drawable.default_picture_loading).error(R.drawable.default_picture_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCategoryLogo);
			
			//Set at what offset to start viewing
			//INT viewedCount contains how many previews have been seen
			//INT offersCount contains how many offers there are
			if(viewedCount == offersCount)
			{
				
				currentIndex = 0;
			}
			else
			{
				// currentIndex is still 0 here, so it becomes viewedCount. For example, with 5 offers and 2
				// already viewed, viewing starts at index 2 with 2 segments completed. When every
				// offer has been viewed, viewing restarts at the first offer.
				currentIndex += viewedCount;
				segmentedProgressBar.setCompletedSegments(viewedCount);
			}
			
			// A non-empty offer_id loads just that offer. Otherwise every offer in the category
			// that was not posted by the current user is loaded, oldest "created" first.
			// Navigation bounds come from offersCount in the extras, not from the number of rows
			// loaded.
			if(!offerId.equals(""))
			{
				Cursor cursor = getContentResolver().query(OffersProvider.offersUri, null, "offer_id= ?", new String[]{this.offerId}, null);
				
			  	if (cursor != null )
			  	{
				    if  (cursor.moveToFirst()) {
				        do {
				        	offers.add(DataMapper.offerFromCursor(cursor));
				        } while (cursor.moveToNext());
				    }
				    cursor.close();
				}
			}
			else
			{
			    List<Offer> categoryOffers = new ArrayList<Offer>();
				String userId = AppUtils.getUserId(getBaseContext());
			    Cursor cursor = this.getContentResolver().query(OffersProvider.offersUri, null,
						"user_id!= ? AND job_category_id = ?", new String[] { userId, this.categoryId }, "created");
			    if  (cursor != null )
			    {
					if  (cursor.moveToFirst()) {
					    do {
					    	categoryOffers.add(DataMapper.offerFromCursor(cursor));
					    } while (cursor.moveToNext());
					}
					    cursor.close();
			   } 
			   offers = categoryOffers;
			}
				// An empty result marks the list for reload, tells the user, and closes the
				// screen.
				if(offers.isEmpty())//no offers found
				{
					PrefsHelper.putBoolean(getBaseContext(), "reload_offers_list_required", Boolean.TRUE);
					Toast.makeText(getBaseContext(), getString(R.string.SomethingWentWrongItSeemThisJobOfferIsBeingRemoved), Toast.LENGTH_LONG).show();
					// finish() does not return from onCreate, so the listener setup below still
					// runs.
					finish();
				}
				else
				{
					//find the offer and display its contents
					showOffer(offers.get(currentIndex));
					segmentedProgressBar.playSegment(5000);
				}
		}
		else
		{
			onNewIntent(getIntent());
		}
		
		
		//quick call
		ivActionPhone.setOnClickListener(new DebouncedClickListener()
		{
			@Override
			public void onDebouncedClick(View v)
			{
						AppUtils.dialPhone(PreviewOffer.this, tvPhoneNumber.getText().toString().trim());
			}
		});
		
		//WhatsApp Mssg
		ivActionWhatsApp.setOnClickListener(new DebouncedClickListener()
		{
			@Override
			public void onDebouncedClick(View v)
			{
				// WhatsApp is opened only if its package is found, and the lookup is repeated just
				// before the intent is started. If either lookup fails, the code falls through to
				// the not-installed message.
				PackageManager packageManager=getBaseContext().getPackageManager();
		    	boolean whatsAppInstalled = false;
				try {
				        packageManager.getPackageInfo("com.whatsapp",  PackageManager.GET_ACTIVITIES);
				        whatsAppInstalled = true;
				    }
				    catch (PackageManager.NameNotFoundException e) {
				        whatsAppInstalled = false;
				    }
		    	
				if( whatsAppInstalled )
				{
					StringBuilder sb = new StringBuilder();
					// The phone number is the text shown in tvPhoneNumber, which is the value
					// already passed through AppUtils.formatPhoneNumber in showOffer.
					sb.append("https://api.whatsapp.com/send?phone=");
					sb.append(Uri.encode(AppUtils.removePlus(tvPhoneNumber.getText().toString().trim())));
					String whatsAppUrl = sb.toString();
					
					try {
						getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
				        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
				        whatsappIntent.setData(Uri.parse(whatsAppUrl));
						startActivity(whatsappIntent);
						return;
				    }
				    catch (PackageManager.NameNotFoundException e)
				    {
				    	//not installed: fall through to the message below
				    }
				}
				AppUtils.showMessageDialog(v.getContext(), getString(R.string.WhatsAppIsNotInstalled), false);
			}
		});
		
		emailLayout.setOnClickListener(new ShareOfferClickListener(this));
		
		websiteLayout.setOnClickListener(new PreviewOfferClickListener(this));
		
	//go back
		findViewById(R.id.btnBack).setOnClickListener(new CloseOnClickListener(this));
	
		findViewById(R.id.btnOptions).setOnClickListener(new PanelToggleClickListener(this));
		
		/*****reply to offer*****/
		
		slidingLayout = findViewById(R.id.sliding_layout);
		SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
			// The apply buttons fade as the panel opens: offset 0 gives alpha 1, offset 0.25 gives
			// 0.75, and a fully open panel gives 0.
			@Override
			public void onPanelSlide(View panel, float slideOffset)
			{
				//Apply buttons fade out while the panel opens
				findViewById(R.id.lytApply).setAlpha(1-slideOffset);
			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
			{
				// This reads the layout's current state rather than newState. Only EXPANDED calls
				// pause(); every other state calls resume().
				if(slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
				{
					segmentedProgressBar.pause();
				}
				else
				{
					segmentedProgressBar.resume();
				}
			}
		};

		slidingLayout.addPanelSlideListener(panelSlideListener);
		findViewById(R.id.tvApply).setOnClickListener(new PreviewOfferExpandClick(this));
		
	}
	
	@Override
	public void onBackPressed()
	{
		
		// Back first collapses an open panel, and only closes the screen when the panel is not
		// expanded.
		if(slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
		{
			slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
		else
		{
			finish();
		}
	}
	
	@Override
	public void onNewIntent (Intent intent)
	{
		super.onNewIntent(intent);
		// After this, getIntent() returns the newest intent instead of the one that started the
		// activity.
		setIntent(intent);
	}
	
	//fills the screen with the contents of the given offer
	public final void showOffer(Offer offer)
	{
		//get the common header info
		String 	shownOfferId 			= offer.id,
				userId 					= offer.userId,
				listedByName 			= offer.fullName,
				listedByPhotoURL 		= offer.profilePhoto,
				country 			= offer.country,
				city 			= offer.city;
			//get the common body info
		String  jobDescription 		= offer.description,
				
				//Contacts --> start
				contactPhoneNumber  	= offer.phone,
				contactEmail 			= offer.email,
				availableWebsite 		= offer.website,
				postLocationName	 	= offer.address,
				requiredGender		 	= offer.gender;
				//Specifications --> start
		int		requiredAgeFrom		 	= offer.minAge,
				requiredAgeTo		 	= offer.maxAge;
				//TimeStamp
		String	creationTimeStamp		 	= offer.created;

		
		int viewed = offer.isViewed;
		int synced = offer.isSync;
		
		// The offer is marked viewed in the provider only the first time it is shown. This also
		// flags the offers list for reload and sends a change notice.
		if(viewed == 0)//case item was not viewed yet
		{
			ContentValues values = new ContentValues();
			values.put("is_viewed", 1 );
			offer.isViewed = 1;
			this.getContentResolver().update(OffersProvider.offersUri, values, "offer_id= ?", new String[] { shownOfferId } );
			//flag that the offers list has to be reloaded
			PrefsHelper.putBoolean(getBaseContext(), "reload_offers_list_required", Boolean.TRUE);
			AppUtils.updateOfferBadge(getBaseContext());
		}
	
		
		// "created" must be a numeric string, otherwise Long.parseLong throws
		// NumberFormatException.
		long createdMillis = Long.parseLong(creationTimeStamp);
		
		String currentUserId=AppUtils.getUserId(getBaseContext());
		
		//Build the Time details
		String readableTime = AppUtils.formatRelativeTime(getBaseContext(), createdMillis);
		    
		String countryName = AppUtils.countryNameFromIso(getBaseContext(), country);
		
    	//job date & Time
    	String postDateTimeText;
    	
		
		//Job Description
		tvJobDescription.setText(jobDescription);
		
		//SPECIFICATION====>START
		boolean isGenderEmpty = (requiredGender == null || requiredGender.equals("") || requiredGender.equals("null"));
		
		// The known codes are "M", "F" and "MF". Any other non-empty value leaves the gender row
		// visible but blank. Null, "" and the literal text "null" all count as not specified.
		if(!isGenderEmpty)//=====================CASE Specified Gender
		{
			
			if(requiredGender.equals("M"))
			{
				tvGender.setText(getBaseContext().getResources().getString(R.string.Male));
			}
			else if(requiredGender.equals("F"))
			{
				tvGender.setText(getBaseContext().getResources().getString(R.string.Female));
			}
			else if(requiredGender.equals("MF")) //Both male and female
			{
				tvGender.setText(getBaseContext().getResources().getString(R.string.MaleAndFemale));
			}
			else //unknown value
			{
				tvGender.setText("");
			}
			tvGender.setVisibility(View.VISIBLE);
		}
		else//=====================Case Gender not Specified
		{
			tvGender.setVisibility(View.GONE);
		}
		
		//hide the specifications when neither gender nor age range is given
		if(isGenderEmpty && (requiredAgeFrom == 0 || requiredAgeTo == 0))
		{
			// This is reached when no gender is given and at least one age bound is 0. For
			// example, ages 18 to 0 with no gender hide the whole specifications section.
			findViewById(R.id.lytSpecificationTitle).setVisibility(View.GONE);
			findViewById(R.id.lytSpecifications).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.lytSpecificationTitle).setVisibility(View.VISIBLE);
			findViewById(R.id.lytSpecifications).setVisibility(View.VISIBLE);
		}
			
		//case age is specified
		if(requiredAgeFrom != 0 && requiredAgeTo != 0)
		{
			
			// 0 means "no bound", so the age row appears only when both bounds are non-zero.
			tvAgeRange.setText(getString(R.string.AgedBetweenAndYears, String.valueOf(requiredAgeFrom), String.valueOf(requiredAgeTo)));
			tvAgeRange.setVisibility(View.VISIBLE);
		}
		else
		{
			//case age is not specified
			tvAgeRange.setVisibility(View.GONE);
		}
		
		//SPECIFICATION====>END
		
		//offer date posted + Time
		if(city.trim().equals("") || city.trim().equals("null"))
		{
			// When the stored city is empty or "null", the country name derived from the country
			// code is used instead.
			postDateTimeText = String.format(getString(R.string.post_date_time_country), readableTime, countryName);
		}
		else
		{
			postDateTimeText = String.format(getString(R.string.post_date_time_country), readableTime, city);
		}
		
		tvPostedDateTime.setText(postDateTimeText);
		
		tvJobAddress.setText(postLocationName);
		
		//Mobile Phone Part
		if(contactPhoneNumber.trim().equals("") || contactPhoneNumber.trim().equals("null"))
		{
			//hide contents
			mobilePhoneNumberLayout.setVisibility(View.GONE);
		}
		else
		{
			// The phone, email and website fields must be non-null, because trim() is called on
			// them directly. Only the gender field is null-checked.
			String formattedPhoneNumber = AppUtils.formatPhoneNumber(getBaseContext(), contactPhoneNumber);
			//show contents
			tvPhoneNumber.setText(formattedPhoneNumber);
			mobilePhoneNumberLayout.setVisibility(View.VISIBLE);
		}
		
		//Email Part
		if(contactEmail.trim().equals("") || contactEmail.trim().equals("null"))
		{
			//hide contents
			emailLayout.setVisibility(View.GONE);
		}
		else
		{
			tvEmail.setText(contactEmail);
			emailLayout.setVisibility(View.VISIBLE);
		}
		
		//Website Part
		if(availableWebsite.trim().equals("") || availableWebsite.trim().equals("null"))
		{
			//hide contents
			websiteLayout.setVisibility(View.GONE);
		}
		else
		{
			tvWebsite.setText(availableWebsite);
			websiteLayout.setVisibility(View.VISIBLE);
		}

		
		// The current user's own offers always use the locally stored photo. For other users, an
		// empty photo URL falls back to the default profile photo.
		if(userId.equals(currentUserId))//=====================case offer listed by the current user
		{
			AppUtils.loadProfilePhoto(getBaseContext(), ivListedBy);
		}
		else
		{
			if(listedByPhotoURL.equals(""))
			{
				AppUtils.setDefaultProfilePhoto(getBaseContext(), ivListedBy);
			}
			else
			{
				Glide.with(getBaseContext() ).load(listedByPhotoURL).placeholder(R.drawable.default_profile_photo).error(R.drawable.default_profile_photo).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivListedBy);
			}
		}
		
		tvListedBy.setText(listedByName);
		tvAccountType.setText(getString(R.string.PersonalAccount));

		//only for offers listed by other users
		if(synced == 0 && !userId.equals(currentUserId))
		{
			// The thread is started only for offers posted by other users whose view has not been
			// reported yet.
			new OfferPreviewThread(this, shownOfferId).start();
		}
	}

}

/*
 * Shows one request at a time in story style. Requests are read from the offers content provider
 * and bound into the views by bindRequest, while a segmented progress bar marks how many have been
 * passed. onCreate reads the intent extras, picks the start index, loads either one request by id
 * or other users' requests in a category, and binds the first. Taps on the left or right half step
 * currentIndex through the list, and vertical flings open or close the sliding details panel.
 * Touch down/up and the panel state pause and resume the bar.
 */
package com.belvefen.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import app.click.DebouncedClickListener;
import app.db.DataMapper;
import app.db.DatabaseHelper;
import app.handlers.ExpandPanelClickListener;
import app.handlers.PreviewRequestThread;
import app.handlers.PanelToggleListener;
import app.handlers.PreviewCloseListener;
import app.res.model.Request;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PreviewRequest extends AppCompatActivity {
	
	/**
	 * Details panel. Its state decides whether a tap navigates or only collapses it, and the fling
	 * handler and onBackPressed read it too.
	 */
	public SlidingUpPanelLayout slidingLayout;
	
	public TextView titleText;
	public TextView fullNameText;
	public TextView professionText;
	public CircleImageView avatarImage;
	public CircleImageView avatarBigImage;
	public SegmentedProgressBar progressBar;

	public TextView cityText;
	public TextView jobAddressText;
	public TextView postedDateTimeText;
	public TextView jobDescriptionText;

	public LinearLayout basicInfoLayout;
	public TextView genderText;
	public TextView birthYearText;
	public TextView relationshipStatusText;

	public GestureDetector gestureDetector;
	
	public TextView phoneNumberText;
	public TextView emailText;
	public TextView websiteText;
	public ImageButton phoneButton;
	public ImageButton whatsAppButton;
	public RelativeLayout mobilePhoneLayout;
	public RelativeLayout emailLayout;
	public RelativeLayout websiteLayout;
	public FrameLayout mainLayout;
	
	/**
	 * Requests in display order. requestCount comes from the extras rather than from this list's
	 * size, and it bounds forward navigation.
	 */
	public List<Request> requests;
	public String requestId;
	public String categoryId;
	public int requestCount;
	/**
	 * Index of the request on screen. onCreate may start it past 0, and tap navigation keeps it
	 * between 0 and requestCount - 1.
	 */
	public int currentIndex = 0;
	/**
	 * Display width in pixels, halved to split taps into a back zone and a forward zone.
	 */
	public int screenWidth;
	
	/**
	 * Turns raw gestures on mainLayout into panel moves and request navigation. touchListener
	 * feeds it every touch event.
	 */
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Only vertical flings act: up expands a panel that is not expanded, and down collapses an
		 * expanded one. Sideways flings do nothing. It returns false in every case, so the fling
		 * is never reported as consumed.
		 */
		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

			float startX = event1.getX();
			float startY = event1.getY();
			float endX = event2.getX();
			float endY = event2.getY();

			double swipeAngle = getAngle(startX, startY, endX, endY);

			PreviewRequest.Direction swipeDirection = getDirection(swipeAngle);

			switch (swipeDirection) {
				case up:
					if (slidingLayout.getPanelState() == PanelState.EXPANDED) {
						return false;
					}
					slidingLayout.setPanelState(PanelState.EXPANDED);
					break;
				case down:
					if (slidingLayout.getPanelState() != PanelState.EXPANDED) {
						return false;
					}
					slidingLayout.setPanelState(PanelState.COLLAPSED);
					break;
			}
			return false;
		}

		/**
		 * Returning true consumes a double tap without any action.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			return true;
		}

		@Override
		public boolean onDown(MotionEvent event) {
			// onDown must return true or the detector drops the rest of the gesture, so taps and
			// flings would never arrive. progressBar.pause() here pairs with progressBar.resume() on
			// ACTION_UP in touchListener.
			progressBar.pause();
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			return;
		}

		@Override
		public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
			return true;
		}

		/**
		 * A tap while the panel is expanded only collapses it; otherwise the x position picks the
		 * direction. With screenWidth 1080, a tap at x 300 goes back one request and a tap at x
		 * 700 goes forward.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			if (slidingLayout.getPanelState() == PanelState.EXPANDED) {
				slidingLayout.setPanelState(PanelState.COLLAPSED);
				return true;
			} else {
				if (event.getX() < screenWidth / 2) {
					// At either end the tap is consumed but nothing changes, so currentIndex stays
					// within [0, requestCount - 1].
					if (currentIndex > 0) {
						currentIndex--;
						// Segments before currentIndex are marked complete before the new segment
						// plays for 5000 ms. Going back from index 3 to 2 therefore leaves two
						// segments complete.
						progressBar.setCompletedSegments(currentIndex);
						bindRequest(requests.get(currentIndex));
						progressBar.playSegment(5000);
					}
				} else {
					if (currentIndex < requestCount - 1) {
						currentIndex++;
						progressBar.setCompletedSegments(currentIndex);
						bindRequest(requests.get(currentIndex));
						progressBar.playSegment(5000);
					}
				}
				return true;
			}
		}

	}

	/**
	 * Converts the swipe into degrees counterclockwise from the right, with screen y flipped so up
	 * is positive, giving a value in [0, 360). A swipe from (100, 500) to (100, 100) gives
	 * atan2(400, 0) = pi/2, so rad is 3pi/2, 270 + 180 = 450, and 450 % 360 = 90.
	 */
	private static double getAngle(float x1, float y1, float x2, float y2) {
		double rad = Math.atan2(y1 - y2, x2 - x1) + Math.PI;
		return (rad * 180 / Math.PI + 180) % 360;
	}

	/**
	 * Splits the circle into quarters centred on the axes. [45, 135) is up, [0, 45) and [315, 360)
	 * are right, and [225, 315) is down; the remaining [135, 225) falls through to left. An angle
	 * of 90 is up, and exactly 135 is left.
	 */
	private static PreviewRequest.Direction getDirection(double angle) {
		if (PreviewRequest.Direction.isAngleInRange(angle, 45, 135)) {
			return PreviewRequest.Direction.up;
		} else if (PreviewRequest.Direction.isAngleInRange(angle, 0, 45) || PreviewRequest.Direction.isAngleInRange(angle, 315, 360)) {
			return PreviewRequest.Direction.right;
		} else if (PreviewRequest.Direction.isAngleInRange(angle, 225, 315)) {
			return PreviewRequest.Direction.down;
		} else {
			return PreviewRequest.Direction.left;
		}
	}

	public enum Direction {
		up, down, left, right;

		/**
		 * Half-open check: start is included and end is excluded, so a boundary angle belongs to
		 * just one range.
		 */
		public static boolean isAngleInRange(double angle, float start, float end) {
			return (angle >= start) && (angle < end);
		}
	}
	
	/**
	 * Every event is passed to the detector. ACTION_UP additionally triggers progressBar.resume()
	 * first.
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				progressBar.resume();
			}
			// The detector's result becomes the touch result. Because onDown returns true,
			// mainLayout keeps receiving the rest of each gesture.
			return gestureDetector.onTouchEvent(motionEvent);
		}
	};

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_request);
		// This default of 1 applies when the intent has no extras; in that case no request is
		// loaded or bound.
		requestCount = 1;
		
		mainLayout = findViewById(R.id.MainLayout);

		// The detector must exist before the listener is attached, since touchListener calls it on
		// every event.
		gestureDetector = new GestureDetector(this, new GestureListener());
		mainLayout.setOnTouchListener(touchListener);

		DatabaseHelper.getInstance(getBaseContext());

		progressBar = findViewById(R.id.segmented_progressbar);
		titleText = findViewById(R.id.tvFragmentTitle);
		fullNameText = findViewById(R.id.tvFullName);
		professionText = findViewById(R.id.tvProfession);
		avatarImage = findViewById(R.id.ivProfilePhoto);
		avatarBigImage = findViewById(R.id.ivProfilePhotoBig);
		cityText = findViewById(R.id.tvCity);
		jobAddressText = findViewById(R.id.tvJobAddress);
		postedDateTimeText = findViewById(R.id.tvPostedDateTime);
		jobDescriptionText = findViewById(R.id.tvJobDescription);

		basicInfoLayout = findViewById(R.id.lytBasicInfo);
		genderText = findViewById(R.id.tvGender);
		birthYearText = findViewById(R.id.tvBirthyear);
		relationshipStatusText = findViewById(R.id.tvRelationshipStatus);
		
		phoneNumberText = findViewById(R.id.tvPhoneNumber);
		emailText = findViewById(R.id.tvEmail);
		websiteText = findViewById(R.id.tvWebsite);

		phoneButton = findViewById(R.id.ivActionPhone);
		whatsAppButton = findViewById(R.id.ivActionWhatsApp);

		mobilePhoneLayout = findViewById(R.id.MobilePhoneNumberLayout);
		emailLayout = findViewById(R.id.EmailLayout);
		websiteLayout = findViewById(R.id.WebsiteLayout);

		requests = new ArrayList<>();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;

		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			requestId = extras.getString("request_id");
			requestCount = extras.getInt("request_count");

			// The bar gets one segment per request the caller reports in request_count.
			progressBar.setSegmentCount(requestCount);

			int viewedCount = extras.getInt("viewed_count");
			categoryId = extras.getString("category_id");
			String categoryName = extras.getString("category_name");
			String profilePhoto = extras.getString("profile_photo");

			// When every request was already viewed, the preview restarts at the first; otherwise
			// it resumes at the first unviewed one. With request_count 5 and viewed_count 2,
			// currentIndex becomes 2 and two segments show as complete.
			if (viewedCount == requestCount) {
				currentIndex = 0;
			} else {
				currentIndex += viewedCount;
				progressBar.setCompletedSegments(viewedCount);
			}
			
			// A non-empty request_id loads just the rows with that id; an empty one loads the
			// whole category instead.
			if (!requestId.equals("")) {
				Cursor requestCursor = getContentResolver().query(OffersProvider.requestsUri, null, "request_id= ?", new String[] { requestId }, null);
				// The cursor is closed on both the filled path and the empty path.
				if (requestCursor != null && requestCursor.moveToFirst()) {
					do {
						Request request = DataMapper.requestFromCursor(requestCursor);
						requests.add(request);
					} while (requestCursor.moveToNext());
					requestCursor.close();
				} else if (requestCursor != null) {
					requestCursor.close();
				}
			} else {
				// Selects requests in category_id that belong to other users, ordered by the
				// created column, so the current user's own requests are left out.
				String currentUserId = AppUtils.getUserId(getBaseContext());
				List<Request> categoryRequests = new ArrayList<>();
				Cursor categoryCursor = getContentResolver().query(OffersProvider.requestsUri, null,
						"user_id!= ? AND job_category_id = ?", new String[] { currentUserId, categoryId }, "created");
				if (categoryCursor != null && categoryCursor.moveToFirst()) {
					do {
						Request request = DataMapper.requestFromCursor(categoryCursor);
						categoryRequests.add(request);
					} while (categoryCursor.moveToNext());
					categoryCursor.close();
				} else if (categoryCursor != null) {
					categoryCursor.close();
				}
				requests = categoryRequests;
			}
			
			// This expects at least currentIndex + 1 loaded requests. With fewer, get throws
			// IndexOutOfBoundsException.
			bindRequest(requests.get(currentIndex));
			progressBar.playSegment(5000);
		} else {
			// Without extras the intent is only stored: the list stays empty and nothing is bound
			// or played.
			onNewIntent(getIntent());
		}

		phoneButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View view) {
				// The number is read back from the on-screen text, which bindRequest has already
				// formatted.
				String phoneNumber = phoneNumberText.getText().toString().trim();
				AppUtils.dialPhone(PreviewRequest.this, phoneNumber);
			}
		});

		whatsAppButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View view) {
				// The messaging app is detected by package name. A NameNotFoundException means it
				// is absent, and both failure paths show the same alert.
				PackageManager packageManager = getBaseContext().getPackageManager();
				boolean appInstalled;
				try {
					packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
					appInstalled = true;
				} catch (PackageManager.NameNotFoundException e) {
					appInstalled = false;
				}
				if (appInstalled) {
					String number = phoneNumberText.getText().toString().trim();
					// The chat link takes the displayed number with the plus sign removed by
					// AppUtils.removePlus, then URL-encoded.
					String url = "https://api.whatsapp.com/send?phone=" + Uri.encode(AppUtils.removePlus(number));
					try {
						getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
						Intent chat = new Intent(Intent.ACTION_VIEW);
						chat.setData(Uri.parse(url));
						startActivity(chat);
					} catch (PackageManager.NameNotFoundException nameNotFoundException) {
						String alert = getString(R.string.WhatsAppIsNotInstalled);
						AppUtils.showMessageDialog(PreviewRequest.this, alert, true);
					}
				} else {
					String alert = getString(R.string.WhatsAppIsNotInstalled);
					AppUtils.showMessageDialog(PreviewRequest.this, alert, true);
				}
			}
		});

		emailLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
				// Contact actions read the values shown in the views, so they follow the request
				// most recently bound.
				String email = emailText.getText().toString().trim();
				String emailSubject = getString(R.string.NewJobOffer);
				AppUtils.sendEmail(PreviewRequest.this, email, emailSubject);
            }
        });
		
		websiteLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				String website = websiteText.getText().toString().trim();
				AppUtils.openUrl(PreviewRequest.this, website);
            }
        });

		View closeButton = findViewById(R.id.btnBack);
		closeButton.setOnClickListener(new PreviewCloseListener(this));

		View optionsButton = findViewById(R.id.btnOptions);
		optionsButton.setOnClickListener(new PanelToggleListener(this));

		slidingLayout = findViewById(R.id.sliding_layout);

		PanelSlideListener onSlideListener = new PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// Fades the apply bar as the panel opens. Offset 0 (collapsed) gives alpha 1, 0.25
				// gives 0.75, and fully open (1) hides it.
				findViewById(R.id.lytApply).setAlpha(1 - slideOffset);
			}

			@Override
			public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
				// This reads the layout's current state rather than newState. pause() runs when the
				// panel is expanded and resume() in every other state, matching the touch down/up
				// pairing.
				if (slidingLayout.getPanelState() == PanelState.EXPANDED) {
					progressBar.pause();
				} else {
					progressBar.resume();
				}
			}
		};
		slidingLayout.addPanelSlideListener(onSlideListener);

		findViewById(R.id.tvApply).setOnClickListener(new ExpandPanelClickListener(this));
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent instead of the launching
		// one.
		setIntent(intent);
	}

	/**
	 * Called again on every navigation step, so each optional section sets its visibility both
	 * ways. Otherwise fields from the previous request would stay visible. It also writes to the
	 * provider and may start a PreviewRequestThread.
	 */
	public final void bindRequest(Request request) {
		String requestId = request.id;
		String userId = request.userId;
		String fullName = request.fullName;
		String profession = request.professionalStatus;
		String profilePhoto = request.profilePhoto;
		String gender = request.gender;
		int birthYear = request.birthYear;
		int relationshipStatus = request.relationship;
		String city = request.city;
		String jobAddress = request.address;
		String jobDescription = request.description;
		String phoneNumber = request.phone;
		String email = request.email;
		String website = request.website;
		String dateTimeCreated = request.created;
		int viewed = request.isViewed;
		int synced = request.isSync;

		String currentUserId = AppUtils.getUserId(getBaseContext());

		// The user's own requests show the locally loaded profile photo instead of profilePhoto. An
		// empty profilePhoto falls back to the default picture.
		if (userId.equals(currentUserId)) {
			AppUtils.loadProfilePhoto(getBaseContext(), avatarImage);
			AppUtils.loadProfilePhoto(getBaseContext(), avatarBigImage);
		} else {
			if (profilePhoto.equals("")) {
				AppUtils.setDefaultProfilePhoto(getBaseContext(), avatarImage);
				AppUtils.setDefaultProfilePhoto(getBaseContext(), avatarBigImage);
			} else {
				// Both avatars load the same URL, with the default picture as placeholder and on
				// error. DiskCacheStrategy.ALL keeps the source and the resized images on disk for
				// reuse.
				RequestBuilder<Drawable> builder = Glide.with(getBaseContext()).load(profilePhoto)
						.placeholder(R.drawable.default_profile_photo).error(R.drawable.default_profile_photo);
				DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
				builder.diskCacheStrategy(cacheStrategy).into(avatarImage);
				Glide.with(getBaseContext()).load(profilePhoto).placeholder(R.drawable.default_profile_photo)
						.error(R.drawable.default_profile_photo).diskCacheStrategy(cacheStrategy).into(avatarBigImage);
			}
		}

		titleText.setText(fullName);

		
		// Set request as viewed
		if (viewed == 0) {
			// Only a request whose in-memory isViewed is 0 is written: is_viewed becomes 1 for its
			// request_id, and the reload_requests_list_required preference is set to true.
			ContentValues values = new ContentValues();
			values.put("is_viewed", 1);
			getContentResolver().update(OffersProvider.requestsUri, values, "request_id= ?", new String[] { requestId });
			PrefsHelper.putBoolean(getBaseContext(), "reload_requests_list_required", true);
		}

		// dateTimeCreated is stored as numeric text. A non-numeric or empty value makes parseLong throw
		// NumberFormatException.
		long timeCreated = Long.parseLong(dateTimeCreated);
		String timeText = AppUtils.formatRelativeTime(getBaseContext(), timeCreated);
		// The post_date_time_country format receives the relative time text first and the city
		// second.
		String dateTimeSummary = String.format(getString(R.string.post_date_time_country), timeText, city);
		postedDateTimeText.setText(dateTimeSummary);

		jobDescriptionText.setText(jobDescription);

		// Empty text and the literal string "null" both count as missing. The gender, phone, email
		// and website checks below do the same, but they trim first.
		if (jobAddress.equals("") || jobAddress.equals("null")) {
			View addressLayout = findViewById(R.id.AddressLayout);
			addressLayout.setVisibility(View.GONE);
		} else {
			View addressLayout = findViewById(R.id.AddressLayout);
			addressLayout.setVisibility(View.VISIBLE);
			jobAddressText.setText(jobAddress);
		}

		fullNameText.setText(fullName);
		professionText.setText(profession);

		// Stays true only if gender, age and relationship status are all hidden, in which case the
		// whole basic info block is hidden as well.
		boolean hideSection = true;

		if (gender.trim().equals("") || gender.trim().equals("null")) {
			genderText.setVisibility(View.GONE);
		} else {
			genderText.setText(AppUtils.genderLabel(getBaseContext(), gender));
			genderText.setVisibility(View.VISIBLE);
			hideSection = false;
		}

		// 0 means no birth year. Otherwise the age shown is the current calendar year minus
		// birthYear, with no month or day adjustment.
		if (birthYear == 0) {
			birthYearText.setVisibility(View.GONE);
		} else {
			String ageText = getBaseContext().getResources().getString(R.string.AgeFormat,
					Calendar.getInstance().get(Calendar.YEAR) - birthYear);
			birthYearText.setText(ageText);
			birthYearText.setVisibility(View.VISIBLE);
			hideSection = false;
		}

		// 0 means no relationship status. Any other value becomes a label through
		// AppUtils.maritalStatusLabel.
		if (relationshipStatus == 0) {
			relationshipStatusText.setVisibility(View.GONE);
		} else {
			String relationshipStatusString = AppUtils.maritalStatusLabel(getBaseContext(), relationshipStatus);
			relationshipStatusText.setText(relationshipStatusString);
			relationshipStatusText.setVisibility(View.VISIBLE);
			hideSection = false;
		}

		if (hideSection) {
			basicInfoLayout.setVisibility(View.GONE);
		} else {
			basicInfoLayout.setVisibility(View.VISIBLE);
		}

		cityText.setText(city);

		// Mobile Phone
		if (phoneNumber.trim().equals("") || phoneNumber.trim().equals("null")) {
			mobilePhoneLayout.setVisibility(View.GONE);
		} else {
			// The formatted number is what phoneNumberText shows, and it is what the call and chat
			// buttons later read.
			phoneNumber = AppUtils.formatPhoneNumber(getBaseContext(), phoneNumber);
			phoneNumberText.setText(phoneNumber);
			mobilePhoneLayout.setVisibility(View.VISIBLE);
		}

		// Email
		if (email.trim().equals("") || email.trim().equals("null")) {
			emailLayout.setVisibility(View.GONE);
		} else {
			emailText.setText(email);
			emailLayout.setVisibility(View.VISIBLE);
		}

		// Website
		if (website.trim().equals("") || website.trim().equals("null")) {
			websiteLayout.setVisibility(View.GONE);
		} else {
			websiteText.setText(website);
			websiteLayout.setVisibility(View.VISIBLE);
		}

		// An unsynced request from another user starts a PreviewRequestThread for its id. An
		// unsynced own request starts nothing.
		if (synced == 0) {
			if (!userId.equals(currentUserId)) { // if own request - no action needed
				new PreviewRequestThread(this, requestId).start();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first collapses an expanded details panel, and only finishes the activity when the
		// panel is not expanded.
		if (slidingLayout.getPanelState() == PanelState.EXPANDED) {
			slidingLayout.setPanelState(PanelState.COLLAPSED);
		} else {
			finish();
		}
	}

}

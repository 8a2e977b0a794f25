/*
 * Shows four contact rows (address, phone, email, link), each either as an "add" prompt or as the
 * stored value with an action button, and keeps the current values in fields. Values start from
 * prefs, except the address, which always starts empty. Every later change arrives through onPair,
 * which stores the value, reports all four values to the host activity via saveContactInfo and
 * redraws that one row. The host is set in onAttach, and row-drawing logic is duplicated between
 * onCreateView and onPair, so a change to one must be copied to the other.
 */
package app.profile;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvefen.R;

import app.callbacks.OfferCallback;
import app.callbacks.PairCallback;
import app.offers.AppUtils;
import app.profile.edit.EditOfferPhoneDialog;
import app.profile.edit.OfferContactsDialog;
import androidx.fragment.app.Fragment;
import app.prefs.PrefsHelper;

// Displays offer contact info: address, phone number, email address, link
public class ContactInfoFragment extends Fragment implements PairCallback {

    /**
     * Taken from the inflated root view in onCreateView and used for prefs reads and phone
     * formatting; it is null before then.
     */
    public Context context;
    public View rootView;

    /**
     * "Add" prompts shown in place of a row whose value is empty.
     */
    public TextView addAddressText;
    public TextView addPhoneText;
    public TextView addEmailText;
    public TextView addLinkText;

    /**
     * Containers for the filled-in rows, hidden while the matching value is empty.
     */
    public LinearLayout addressInfoLayout;
    public LinearLayout phoneInfoLayout;
    public LinearLayout emailInfoLayout;
    public LinearLayout linkInfoLayout;

    public TextView addressText;
    public TextView phoneText;
    public TextView emailText;
    public TextView linkText;

    /**
     * Per-row action buttons, visible only when the row has a value; their click listeners are set
     * in onCreateView.
     */
    public ImageButton addressAction;
    public ImageButton phoneAction;
    public ImageButton emailAction;
    public ImageButton linkAction;

    /**
     * Row icons, switched between the add-data image and a type-specific image.
     */
    public ImageView addressIcon;
    public ImageView phoneIcon;
    public ImageView emailIcon;
    public ImageView linkIcon;

    /**
     * The current value of each row, where the empty string means not set and selects the
     * add-prompt layout. These four are what saveContactInfo sends to the host.
     */
    public String addressValue;
    public String phoneValue;
    public String emailValue;
    public String linkValue;

    /**
     * Points to this fragment and is handed to the edit dialogs as the PairCallback they are built
     * with.
     */
    public PairCallback callback;
    /**
     * The activity that receives every value change; it is assigned only in onAttach.
     */
    public OfferCallback host;

    /**
     * Holds the most recently opened dialog; EditEmailClickListener replaces contactDialog on
     * every click.
     */
    public OfferContactsDialog contactDialog = null;
    public EditOfferPhoneDialog phoneDialog = null;

    // Used only on the profile page (ProfileContactFragment), by the server update handlers.
    public MediaPlayer player;
    public TextView cityText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_confirm_contact_info, container, false);
        // Context comes from the inflated view, so it is available for the prefs reads just below.
        context = rootView.getContext();

        // Set before any listener is created, so the edit listeners find a non-null callback when
        // they are clicked.
        callback = this;
        addAddressText = rootView.findViewById(R.id.tvAddAddress);
        addPhoneText = rootView.findViewById(R.id.tvAddPhone);
        addEmailText = rootView.findViewById(R.id.tvAddEmail);
        addLinkText = rootView.findViewById(R.id.tvAddLink);

        addressInfoLayout = rootView.findViewById(R.id.lytAddressInfo);
        phoneInfoLayout = rootView.findViewById(R.id.lytPhoneInfo);
        emailInfoLayout = rootView.findViewById(R.id.lytEmailInfo);
        linkInfoLayout = rootView.findViewById(R.id.lytLinkInfo);

        addressText = rootView.findViewById(R.id.tvAddress);
        phoneText = rootView.findViewById(R.id.tvPhoneNumber);
        emailText = rootView.findViewById(R.id.tvEmail);
        linkText = rootView.findViewById(R.id.tvLink);
        addressAction = rootView.findViewById(R.id.ivActionAddress);
        phoneAction = rootView.findViewById(R.id.ivActionPhone);
        emailAction = rootView.findViewById(R.id.ivActionEmail);
        linkAction = rootView.findViewById(R.id.ivActionLink);
        addressIcon = rootView.findViewById(R.id.imgAddress);
        phoneIcon = rootView.findViewById(R.id.imgPhone);
        emailIcon = rootView.findViewById(R.id.imgEmail);
        linkIcon = rootView.findViewById(R.id.imgLink);

        // The address is never read from prefs, so its row always opens in the add-prompt state;
        // phone, email and link reuse saved profile values.
        addressValue = "";
        phoneValue = PrefsHelper.getString(context, "user_mobile_number");
        emailValue = PrefsHelper.getString(context, "email");
        linkValue = PrefsHelper.getString(context, "link");

        // Reports the starting values to host, which is assigned in onAttach(Context), so onAttach must run
        // before this view is built.
        saveContactInfo();

        // Address
        if(addressValue.equals("")) {
            // An empty value shows the add icon and prompt and hides the value row and its action
            // button. For example, emailValue "" hides emailInfoLayout and shows addEmailText.
            addressIcon.setImageResource(R.mipmap.ic_add_data);
            addressInfoLayout.setVisibility(View.GONE);
            addAddressText.setVisibility(View.VISIBLE);
            addressAction.setVisibility(Button.GONE);
        } else {
            addressIcon.setImageResource(R.mipmap.ic_current_city);
            addressText.setText(addressValue);
            addressInfoLayout.setVisibility(View.VISIBLE);
            addAddressText.setVisibility(View.GONE);
            addressAction.setVisibility(Button.VISIBLE);
        }

        // Phone
        if(phoneValue.equals("")) {
            phoneIcon.setImageResource(R.mipmap.ic_add_data);
            phoneInfoLayout.setVisibility(View.GONE);
            addPhoneText.setVisibility(View.VISIBLE);
            phoneAction.setVisibility(Button.GONE);
        } else {
            phoneIcon.setImageResource(R.mipmap.ic_phone);
            // The phone is displayed formatted by AppUtils.formatPhoneNumber, while phoneValue
            // keeps the raw string that is sent to the host.
            phoneText.setText(AppUtils.formatPhoneNumber(context, phoneValue));
            phoneInfoLayout.setVisibility(View.VISIBLE);
            addPhoneText.setVisibility(View.GONE);
            phoneAction.setVisibility(Button.VISIBLE);
        }

        // Email
        if(emailValue.equals("")) {
            emailIcon.setImageResource(R.mipmap.ic_add_data);
            emailInfoLayout.setVisibility(View.GONE);
            addEmailText.setVisibility(View.VISIBLE);
            emailAction.setVisibility(Button.GONE);
        } else {
            emailIcon.setImageResource(R.mipmap.ic_email);
            emailText.setText(emailValue);
            emailInfoLayout.setVisibility(View.VISIBLE);
            addEmailText.setVisibility(View.GONE);
            emailAction.setVisibility(Button.VISIBLE);
        }

        // Link
        if(linkValue.equals("")) {
            linkIcon.setImageResource(R.mipmap.ic_add_data);
            linkInfoLayout.setVisibility(View.GONE);
            addLinkText.setVisibility(View.VISIBLE);
            linkAction.setVisibility(Button.GONE);
        } else {
            linkIcon.setImageResource(R.mipmap.ic_link);
            linkText.setText(linkValue);
            linkInfoLayout.setVisibility(View.VISIBLE);
            addLinkText.setVisibility(View.GONE);
            linkAction.setVisibility(Button.VISIBLE);
        }

        // Each action button gets its listener, and each listener is built with this fragment.
        addressAction.setOnClickListener(new ClearAddressClickListener(this));

        phoneAction.setOnClickListener(new ClearPhoneClickListener(this));

        emailAction.setOnClickListener(new ClearEmailClickListener(this));

        linkAction.setOnClickListener(new ClearLinkClickListener(this));

        // Tapping a row's outer layout opens its edit path whether the row is empty or filled.
        rootView.findViewById(R.id.AddressLayout).setOnClickListener(new EditAddressClickListener(this));

        rootView.findViewById(R.id.PhoneLayout).setOnClickListener(new EditPhoneClickListener(this));

        rootView.findViewById(R.id.EmailLayout).setOnClickListener(new EditEmailClickListener(this));

        rootView.findViewById(R.id.LinkLayout).setOnClickListener(new EditContactLinkClickListener(this));

        return rootView;
    }

    /**
     * Sends all four current values to the host in one call, so the host gets a full snapshot even
     * when only one field changed. It needs host to be non-null, so it must only be called after
     * onAttach.
     */
    public final void saveContactInfo() {
        host.onOffer(addressValue, phoneValue, emailValue, linkValue);
    }

    // Container Activity must implement this interface
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the activity implements OfferCallback.
        this.host = (OfferCallback) context;
    }

    /**
     * Re-draws the rows from prefs after a saved update. The wizard keeps its values in the
     * fragment and has nothing to re-draw; ProfileContactFragment overrides this.
     */
    public void refreshProfile() {
    }

    /**
     * Public entry point for redraws; it delegates to refreshProfile, which does nothing in this
     * class.
     */
    public void refreshViews() {
        refreshProfile();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dispatches on the key: "ADDRESS", "PHONE", "EMAIL" and "LINK" each replace one value, report
     * to the host, then redraw that row as onCreateView did, and any other key is ignored. For
     * example, onPair("EMAIL", "") clears emailValue, sends "" to the host and switches the email
     * row back to the add prompt. The row widgets exist only after onCreateView.
     */
    @Override
    public void onPair(String key, String value) {
        switch(key) {
            case "ADDRESS":
                addressValue = value;
                saveContactInfo();
                if(addressValue.equals("")) {
                    addressIcon.setImageResource(R.mipmap.ic_add_data);
                    addressInfoLayout.setVisibility(View.GONE);
                    addAddressText.setVisibility(View.VISIBLE);
                    addressAction.setVisibility(Button.GONE);
                } else {
                    addressIcon.setImageResource(R.mipmap.ic_current_city);
                    addressText.setText(addressValue);
                    addressInfoLayout.setVisibility(View.VISIBLE);
                    addAddressText.setVisibility(View.GONE);
                    addressAction.setVisibility(Button.VISIBLE);
                }
                break;
            case "PHONE":
                phoneValue = value;
                saveContactInfo();
                if(phoneValue.equals("")) {
                    phoneIcon.setImageResource(R.mipmap.ic_add_data);
                    phoneInfoLayout.setVisibility(View.GONE);
                    addPhoneText.setVisibility(View.VISIBLE);
                    phoneAction.setVisibility(Button.GONE);
                } else {
                    phoneIcon.setImageResource(R.mipmap.ic_phone);
                    // Uses the same formatting as onCreateView, so the two must stay in step.
                    phoneText.setText(AppUtils.formatPhoneNumber(context, phoneValue));
                    phoneInfoLayout.setVisibility(View.VISIBLE);
                    addPhoneText.setVisibility(View.GONE);
                    phoneAction.setVisibility(Button.VISIBLE);
                }
                break;
            case "EMAIL":
                emailValue = value;
                saveContactInfo();
                if(emailValue.equals("")) {
                    emailIcon.setImageResource(R.mipmap.ic_add_data);
                    emailInfoLayout.setVisibility(View.GONE);
                    addEmailText.setVisibility(View.VISIBLE);
                    emailAction.setVisibility(Button.GONE);
                } else {
                    emailIcon.setImageResource(R.mipmap.ic_email);
                    emailText.setText(emailValue);
                    emailInfoLayout.setVisibility(View.VISIBLE);
                    addEmailText.setVisibility(View.GONE);
                    emailAction.setVisibility(Button.VISIBLE);
                }
                break;
            case "LINK":
                linkValue = value;
                saveContactInfo();
                if(linkValue.equals("")) {
                    linkIcon.setImageResource(R.mipmap.ic_add_data);
                    linkInfoLayout.setVisibility(View.GONE);
                    addLinkText.setVisibility(View.VISIBLE);
                    linkAction.setVisibility(Button.GONE);
                } else {
                    linkIcon.setImageResource(R.mipmap.ic_link);
                    linkText.setText(linkValue);
                    linkInfoLayout.setVisibility(View.VISIBLE);
                    addLinkText.setVisibility(View.GONE);
                    linkAction.setVisibility(Button.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}

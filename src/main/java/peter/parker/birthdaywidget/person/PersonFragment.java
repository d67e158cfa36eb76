/*
 * Shows one person's details from the application-wide GlobalData and wires the screen's buttons
 * to listeners in this package. onCreate() stores the activity in a static field and looks up the
 * person by the index in the arguments. onCreateView() inflates the layout, sets the photo,
 * notification and favorite states, and keeps the three contact buttons. onResume() then fills in
 * the name, birthday, age, button states and birthday-today icon through refreshViews(). The
 * listeners read this fragment's package-private fields directly.
 */
package peter.parker.birthdaywidget.person;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import peter.parker.birthdaywidget.R;
import peter.parker.birthdaywidget.alarm.ContactLoader;
import peter.parker.birthdaywidget.model.Birthday;
import peter.parker.birthdaywidget.data.GlobalData;

public final class PersonFragment extends Fragment {

    static FragmentActivity activity;

    GlobalData globalData;
    Birthday person;
    /**
     * Index from the arguments under ContactFragment.POSITION_ID_KEY, passed to
     * globalData.getBirthday(), and it stays 0 when there are no arguments.
     */
    int personId;
    /**
     * Parsed from the person's string contact id, and Integer.parseInt throws
     * NumberFormatException if that id is not a decimal integer.
     */
    int contactId;
    private View view;
    /**
     * Copies of the person's values, renewed by refreshViews(), which the edit dialog and the SMS
     * and email listeners read.
     */
    String name, birthday, phone, email;
    private boolean settingEnabled;

    private Button phoneButton, messageButton, mailButton;

    private List items = null;

    private static String refreshPageKey = "refreshPage";

    /**
     * Re-reads the person from GlobalData, so edits saved elsewhere show up. Needs the view and
     * the three action buttons from onCreateView() to be set already.
     */
    final void refreshViews() {
        // Looked up again by index, and the lines below use the result without a null check.
        person = globalData.getBirthday(personId);

        TextView txtName = (TextView) view.findViewById(R.id.txtTitleName);
        name = person.getName();
        if (name != null) txtName.setText(name);

        TextView txtBirthday = (TextView) view.findViewById(R.id.txtBirthday);
        TextView txtTurnsTitle = (TextView) view.findViewById(R.id.txtTurnsTitle);
        TextView txtTurns = (TextView) view.findViewById(R.id.txtTurns);
        birthday = person.getBirthday();
        if (birthday != null && birthday.length() > 0) {
            txtBirthday.setText(birthday);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // Tries each ContactLoader format in order and stops at the first that parses. If none
            // does, txtTurns keeps its previous text while its title is still shown.
            for (SimpleDateFormat df : ContactLoader.dateFormats)
            try {
                Date d = df.parse(birthday);
                if (d == null) continue;
                String birthYear = new SimpleDateFormat("yyyy").format(d);
                // Counts by year alone, so the age shown is the one reached this year, even before
                // the birthday. A format without a year parses to 1970, so the count starts from
                // there.
                int turns = currentYear - Integer.parseInt(birthYear);
                txtTurns.setText(String.valueOf(turns));
                break;
            } catch (Exception e) {
            }
            txtTurnsTitle.setVisibility(View.VISIBLE);
        }
        else {
            txtBirthday.setText("Birthday not provided!");
            txtTurnsTitle.setVisibility(View.GONE);
        }

        phone = person.getPhone();
        email = person.getEmail();

        // A null or empty phone disables both the call and SMS buttons, so those listeners are not
        // clicked without a number.
        boolean enabled = phone != null && phone.length() > 0;
        phoneButton.setEnabled(enabled);
        messageButton.setEnabled(enabled);

        enabled = email != null && email.length() > 0;
        mailButton.setEnabled(enabled);

        ImageView birthdayImage = (ImageView) view.findViewById(R.id.viewBirthdayToday);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1. Month index 2, day 5 gives "03/05", matched
        // against getBirthdayMonthDate().
        String todayMonthDay = String.format("%02d/%02d", month + 1, day);
        // Needs an exact string match, so getBirthdayMonthDate() must give a zero-padded month and
        // day joined by a slash.
        birthdayImage.setVisibility(todayMonthDay.equals(person.getBirthdayMonthDate()) ? View.VISIBLE : View.GONE);
    }

    // Shows a non-cancelable message dialog with an OK button
    void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new MessageOkListener(this));
        builder.create().show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.tab_person, container, false);

        Button btnBack = (Button) view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new BackButtonListener(this));

        ImageView viewImage = (ImageView) view.findViewById(R.id.viewImage);
        // Reads person, which onCreate() sets only when arguments are present.
        Bitmap bitmap = ContactListAdapter.loadContactPhoto(person.getContactId());
        if (bitmap != null) {
            viewImage.setImageBitmap(bitmap);
            // Removes the background resource so only the photo shows.
            viewImage.setBackgroundResource(0);
        }
        else {
            viewImage.setBackgroundResource(R.drawable.user);
        }

        Button btnEdit = (Button) view.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new EditMenuListener(this, btnEdit));

        // Kept in fields because refreshViews() enables or disables them later.
        phoneButton = (Button) view.findViewById(R.id.btnPhone);
        phoneButton.setOnClickListener(new PhoneClickListener(this));

        messageButton = (Button) view.findViewById(R.id.btnMessage);
        messageButton.setOnClickListener(new SmsClickListener(this));

        mailButton = (Button) view.findViewById(R.id.btnMail);
        mailButton.setOnClickListener(new EmailClickListener(this));

        CheckBox checkboxNotification = (CheckBox) view.findViewById(R.id.checkboxNotification);
        checkboxNotification.setOnClickListener(new NotificationToggleListener(this, checkboxNotification));
        // Any nonzero getIsNotification() value checks the box.
        checkboxNotification.setChecked(person.getIsNotification() != 0);

        View favoriteView = view.findViewById(R.id.viewFavorite);
        // An isFavorite of 0 selects the star drawable, and any other value selects star_empty.
        favoriteView.setBackgroundResource(person.getIsFavorite() == 0 ?
                R.drawable.star : R.drawable.star_empty);

        Button btnSelectFavorite = (Button) view.findViewById(R.id.btnSelectFavorite);
        btnSelectFavorite.setOnClickListener(new FavoriteToggleListener(this, favoriteView));

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static and shared by every listener in this package. It holds the activity of whichever
        // fragment ran onCreate() last.
        activity = (FragmentActivity) getActivity();
        // The application object must be a GlobalData, or this cast throws ClassCastException.
        globalData = (GlobalData) activity.getApplicationContext();
        settingEnabled = globalData.isUseTemplate();

        Bundle bundle = getArguments();
        if (bundle != null) {
            personId = bundle.getInt(ContactFragment.POSITION_ID_KEY);
            person = globalData.getBirthday(personId);
            contactId = Integer.parseInt(person.getContactId());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreateView(), so the view and buttons that refreshViews() needs are already
        // in place.
        refreshViews();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}

/*
 * Fills the contact list rows from a list of Birthday objects. getView inflates a row per call and
 * fills in the photo, name, birthday month/day, age and star. It attaches FavoriteButtonListener
 * to the star button and ContactItemClickListener to the row, and both listeners read contacts by
 * position through this adapter. activity is static, so the most recent constructor call sets it
 * for every adapter, for the listeners and for loadContactPhoto.
 */
package peter.parker.birthdaywidget.person;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import peter.parker.birthdaywidget.R;
import peter.parker.birthdaywidget.alarm.ContactLoader;
import peter.parker.birthdaywidget.model.Birthday;

public final class ContactListAdapter extends BaseAdapter {

    /**
     * Static and overwritten by each constructor. The listeners and loadContactPhoto reach the
     * content resolver through it.
     */
    static FragmentActivity activity;
    /**
     * A raw list of Birthday objects. Every read casts by position, and the listeners change items
     * in place.
     */
    List contacts;

    public ContactListAdapter(FragmentActivity fragmentActivity, List objects) {
        activity = fragmentActivity;
        contacts = objects;
    }

    @Override
    public final int getCount() {
        return contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        // Rows are read through contacts directly, not through getItem.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each row gets
        // fresh views and listeners.
        View row = inflater.inflate(R.layout.contact_list_item, parent, false);
        ContentResolver contentResolver = activity.getContentResolver();
        String contactId = ((Birthday) contacts.get(position)).getContactId();

        // Toggle background color
        LinearLayout layout = (LinearLayout) row.findViewById(R.id.layoutContactItem);
        // Even positions are white and odd ones light grey; position 3, for example, gets #F2F2F2.
        layout.setBackgroundColor((position % 2 == 0) ? Color.WHITE : Color.parseColor("#F2F2F2"));

        // Icon image
        ImageView imageView = (ImageView) row.findViewById(R.id.imagePerson);
        // The photo is loaded on the calling thread for each row. Without a photo, the image and
        // background stay as inflated.
        Bitmap bitmap = loadContactPhoto(contactId);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setBackgroundResource(0);
        }

        // Contact name
        TextView name = (TextView) row.findViewById(R.id.name);
        String nameStr = ((Birthday) contacts.get(position)).getName();
        if (nameStr != null) {
            name.setText(nameStr);
        }

        // Birthday (month)
        TextView yearCount = (TextView) row.findViewById(R.id.yearCount);
        TextView month = (TextView) row.findViewById(R.id.month);
        TextView day = (TextView) row.findViewById(R.id.day);
        TextView turnTo = (TextView) row.findViewById(R.id.turnTo);

        String monthStr = ((Birthday) contacts.get(position)).getBirthdayMonth();
        String dayStr = ((Birthday) contacts.get(position)).getBirthdayDate();
        String birthdayStr = ((Birthday) contacts.get(position)).getBirthday();

        // Month and day come from the columns that ContactLoader or SaveContactListener stored.
        // The age is computed from the raw birthday text with the same formats in the same order.
        if (birthdayStr != null && birthdayStr.length() > 0) {
            month.setText(monthStr);
            day.setText(dayStr);

            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            for(SimpleDateFormat sdf : ContactLoader.dateFormats) {
                try {
                    Date it = sdf.parse(birthdayStr);
                    if (it != null) {
                        // The age is the difference in years only, i.e. the age reached this
                        // calendar year: born 1990 and shown in 2024 gives 34.
                        int y = Integer.parseInt(new SimpleDateFormat("yyyy").format(it));
                        int age = currentYear - y;

                        // Turn to age
                        turnTo.setVisibility(View.VISIBLE);

                        // Age
                        yearCount.setText(age + "");
                        break;
                    }
                } catch (Exception e) {
                    // Keep trying other formatters
                }
            }
        } else {
            // Without birthday text the turn-to label is hidden, and month, day and age keep their
            // layout defaults.
            turnTo.setVisibility(View.INVISIBLE);
        }

        // Star button
        final View starImage = row.findViewById(R.id.viewFavorite);
        int isFavorite = ((Birthday) contacts.get(position)).getIsFavorite();
        // 0 is the starred state: 0 shows star, and any other value shows star_empty.
        starImage.setBackgroundResource((isFavorite == 0) ? R.drawable.star : R.drawable.star_empty);

        Button selectButton = (Button) row.findViewById(R.id.btnSelectFavorite);
        // The listener gets the star view so it can change the image without redrawing the list.
        selectButton.setOnClickListener(new FavoriteButtonListener(this, position, starImage, contactId));

        // Person page
        row.setOnClickListener(new ContactItemClickListener(this, position));

        return row;
    }

    /**
     * contactId must be a numeric contact id. Only IOException is caught. Returns null when the
     * contact has no photo.
     */
    public static Bitmap loadContactPhoto(String contactId) {
        InputStream inputStream;
        try {
            // The photo is looked up through the device contact URI built from the id, not through
            // the app's own table.
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
            inputStream = ContactsContract.Contacts.openContactPhotoInputStream(activity.getContentResolver(), uri);
            if (inputStream == null) {
                return null;
            }

            // BitmapFactory returns null for data it cannot decode, and that null is passed back
            // as no photo.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}

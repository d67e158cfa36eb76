/*
 * A mutable record of one stored contact row. All ten values arrive together through setValues,
 * and afterwards only the favorite and notification flags can be changed on their own. The date is
 * kept in several ready-made string forms. For a hand-made contact born on 1 January 1970,
 * SaveNewContactListener stores birthday "Jan 01, 1970", birthdayMonthDate "01/01", birthdayMonth
 * "Jan" and birthdayDate "01".
 */
package peter.parker.birthdaywidget.model;

/**
 * One row of the contactItem table, in the provider's column order.
 */
public final class Birthday {
    private String contactId;
    private String name;
    private String birthday;
    private String birthdayMonthDate;
    private String birthdayMonth;
    private String birthdayDate;
    private String phone;
    private String email;
    /**
     * Stored as an int. In the tests, new rows start at 1 and a starred contact holds 0, so 0 is
     * the starred state.
     */
    private int isFavorite;
    /**
     * Stored as an int. Every row the tests create, whether synced or hand-made, holds 1 here.
     */
    private int isNotification;

    public void setValues(String contactId, String name, String birthday, String birthdayMonthDate,
            String birthdayMonth, String birthdayDate, String phone, String email, int isFavorite,
            int isNotification) {
        this.contactId = contactId;
        this.name = name;
        this.birthday = birthday;
        this.birthdayMonthDate = birthdayMonthDate;
        this.birthdayMonth = birthdayMonth;
        this.birthdayDate = birthdayDate;
        this.phone = phone;
        this.email = email;
        this.isFavorite = isFavorite;
        this.isNotification = isNotification;
    }

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBirthdayMonthDate() {
        return birthdayMonthDate;
    }

    public String getBirthdayMonth() {
        return birthdayMonth;
    }

    public String getBirthdayDate() {
        return birthdayDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getIsNotification() {
        return isNotification;
    }

    public void setIsNotification(int isNotification) {
        this.isNotification = isNotification;
    }
}

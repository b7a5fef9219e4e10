/*
 * Holds one wallet transaction as the server sends it. Every field is kept as text, so the amount
 * and the time are shown as given rather than parsed. It is a plain bean, and a field stays null
 * until it is set.
 */
package business.mine.data.model;

/** One wallet transaction: its kind, amount text, order number and time. */
public class TransactionEntity {
    private String title;
    private String cash;
    private String number;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}

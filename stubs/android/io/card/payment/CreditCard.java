/* Stand-in for the card.io card scanner: a camera device that is not rebuilt; the scan screen closes at once, cancelled. */
package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

/** A scanned card: its number, shown in groups of four digits. */
public class CreditCard implements Parcelable {

	public String cardNumber;

	public CreditCard(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getFormattedCardNumber() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cardNumber.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(cardNumber.charAt(i));
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardNumber);
	}

	public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
		@Override
		public CreditCard createFromParcel(Parcel source) {
			return new CreditCard(source.readString());
		}

		@Override
		public CreditCard[] newArray(int size) {
			return new CreditCard[size];
		}
	};
}

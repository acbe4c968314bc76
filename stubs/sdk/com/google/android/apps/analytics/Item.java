// Stand-in for the Google Analytics v1 SDK e-commerce item.
package com.google.android.apps.analytics;

public class Item
{
	private final String orderId;
	private final String sku;
	private final double price;
	private final long count;
	private final String itemName;
	private final String itemCategory;

	private Item(Builder b)
	{
		orderId = b.orderId;
		sku = b.sku;
		price = b.price;
		count = b.count;
		itemName = b.itemName;
		itemCategory = b.itemCategory;
	}

	@Override
	public String toString()
	{
		return orderId + "/" + sku + "/" + itemName + "/" + itemCategory + "/" + price + "/" + count;
	}

	public static class Builder
	{
		private final String orderId;
		private final String sku;
		private final double price;
		private final long count;
		private String itemName;
		private String itemCategory;

		public Builder(String orderId, String sku, double price, long count)
		{
			this.orderId = orderId;
			this.sku = sku;
			this.price = price;
			this.count = count;
		}

		public Builder setItemName(String itemName)
		{
			this.itemName = itemName;
			return this;
		}

		public Builder setItemCategory(String itemCategory)
		{
			this.itemCategory = itemCategory;
			return this;
		}

		public Item build()
		{
			return new Item(this);
		}
	}
}

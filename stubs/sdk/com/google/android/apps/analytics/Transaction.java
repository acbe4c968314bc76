// Stand-in for the Google Analytics v1 SDK e-commerce transaction.
package com.google.android.apps.analytics;

public class Transaction
{
	private final String orderId;
	private final double totalCost;
	private final double totalTax;
	private final double shippingCost;
	private final String storeName;

	private Transaction(Builder b)
	{
		orderId = b.orderId;
		totalCost = b.totalCost;
		totalTax = b.totalTax;
		shippingCost = b.shippingCost;
		storeName = b.storeName;
	}

	@Override
	public String toString()
	{
		return orderId + "/" + storeName + "/" + totalCost + "/" + totalTax + "/" + shippingCost;
	}

	public static class Builder
	{
		private final String orderId;
		private final double totalCost;
		private double totalTax;
		private double shippingCost;
		private String storeName;

		public Builder(String orderId, double totalCost)
		{
			this.orderId = orderId;
			this.totalCost = totalCost;
		}

		public Builder setTotalTax(double totalTax)
		{
			this.totalTax = totalTax;
			return this;
		}

		public Builder setShippingCost(double shippingCost)
		{
			this.shippingCost = shippingCost;
			return this;
		}

		public Builder setStoreName(String storeName)
		{
			this.storeName = storeName;
			return this;
		}

		public Transaction build()
		{
			return new Transaction(this);
		}
	}
}

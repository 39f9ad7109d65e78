// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk;

public class PayParams {

	private String productId, productName, productDesc, extension, payNotifyUrl, roleId, serverId;
	private int price;

	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public int getPrice() { return price; }
	public void setPrice(int price) { this.price = price; }
	public String getExtension() { return extension; }
	public void setExtension(String extension) { this.extension = extension; }
	public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
}

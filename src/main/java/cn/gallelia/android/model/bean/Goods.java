/*
 * Plain data holder for one sellable item: identifiers, type and channel codes, images, sales and
 * stock counts, and three prices. It has no behaviour beyond getters and setters, does no
 * validation and is not Serializable, unlike most of the other beans in this package.
 */
package cn.gallelia.android.model.bean;

public class Goods {

    //渠道
    private int channel;
    /**
     * Kept apart from goodsId and skuCode; nothing in this class relates the three identifiers.
     */
    private String code;
    //课程封面地址
    private String coverUrl;
    //商品ID
    private String goodsId;
    //商品类型
    private int goodsType;
    //已售数量
    private int learnedCounter;
    //划线价
    private long linePrice;
    //商品名
    private String name;
    //原价
    private long price;
    //销售策略
    private int saleType;
    //上下架
    private int shelfType;
    //SKU ID
    private String skuCode;
    //课程类型
    private int spuType;
    //方形图
    private String squareUrl;
    //库存数量
    private int stock;
    //会员价
    private long vipPrice;

    public int getChannel() {
        return channel;
    }

    public String getCode() {
        return code;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getLearnedCounter() {
        return learnedCounter;
    }

    public long getLinePrice() {
        return linePrice;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public int getSaleType() {
        return saleType;
    }

    public int getShelfType() {
        return shelfType;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public int getSpuType() {
        return spuType;
    }

    public String getSquareUrl() {
        return squareUrl;
    }

    public int getStock() {
        return stock;
    }

    public long getVipPrice() {
        return vipPrice;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setLearnedCounter(int learnedCounter) {
        this.learnedCounter = learnedCounter;
    }

    public void setLinePrice(long linePrice) {
        this.linePrice = linePrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public void setShelfType(int shelfType) {
        this.shelfType = shelfType;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSpuType(int spuType) {
        this.spuType = spuType;
    }

    public void setSquareUrl(String squareUrl) {
        this.squareUrl = squareUrl;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setVipPrice(long vipPrice) {
        this.vipPrice = vipPrice;
    }
}

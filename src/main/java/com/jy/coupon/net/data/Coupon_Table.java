/*
 * Maps Coupon objects to rows of the SQLite table `coupon` for the DBFlow library, which calls
 * this adapter to create the table, build insert, update and delete statements, and read rows back
 * into models. Each column has a typed Property used in queries. The column order is shared by
 * ALL_COLUMN_PROPERTIES, the INSERT and UPDATE column lists, CREATE TABLE and every bind index, so
 * a column that is added or moved must be changed in all of them together. A row is identified by
 * the pair coupon_id and save_type, and the update, delete and exists paths all match rows on that
 * pair.
 */
package com.jy.coupon.net.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Coupon_Table extends ModelAdapter<Coupon> {
  /**
   * Primary Key
   */
  public static final Property<Long> coupon_id = new Property<Long>(Coupon.class, "coupon_id");

  public static final Property<Long> coupon_start_time = new Property<Long>(Coupon.class, "coupon_start_time");

  public static final Property<Long> coupon_end_time = new Property<Long>(Coupon.class, "coupon_end_time");

  public static final Property<Long> dateline = new Property<Long>(Coupon.class, "dateline");

  public static final Property<String> description = new Property<String>(Coupon.class, "description");

  public static final Property<String> detail_url = new Property<String>(Coupon.class, "detail_url");

  public static final Property<String> raw_price = new Property<String>(Coupon.class, "raw_price");

  public static final Property<String> coupon_price = new Property<String>(Coupon.class, "coupon_price");

  public static final Property<String> gap_price = new Property<String>(Coupon.class, "gap_price");

  /**
   * Stored as an INTEGER column holding 1 for true and 0 for false, because SQLite has no boolean
   * type.
   */
  public static final Property<Boolean> is_new = new Property<Boolean>(Coupon.class, "is_new");

  public static final Property<Long> item_id = new Property<Long>(Coupon.class, "item_id");

  public static final Property<Integer> month_sales = new Property<Integer>(Coupon.class, "month_sales");

  public static final Property<Integer> platform_id = new Property<Integer>(Coupon.class, "platform_id");

  public static final Property<Integer> post_free = new Property<Integer>(Coupon.class, "post_free");

  public static final Property<Integer> product_type = new Property<Integer>(Coupon.class, "product_type");

  /**
   * Held as a float in the model but bound with bindDouble and stored in a REAL column.
   */
  public static final Property<Float> progress = new Property<Float>(Coupon.class, "progress");

  public static final Property<Integer> status = new Property<Integer>(Coupon.class, "status");

  public static final Property<Integer> store_type = new Property<Integer>(Coupon.class, "store_type");

  public static final Property<Integer> subcate_id = new Property<Integer>(Coupon.class, "subcate_id");

  public static final Property<String> subtitle = new Property<String>(Coupon.class, "subtitle");

  public static final Property<String> thumbnail_pic = new Property<String>(Coupon.class, "thumbnail_pic");

  public static final Property<String> title = new Property<String>(Coupon.class, "title");

  public static final Property<String> url = new Property<String>(Coupon.class, "url");

  /**
   * Primary Key
   */
  public static final Property<Integer> save_type = new Property<Integer>(Coupon.class, "save_type");

  public static final Property<Long> create_time = new Property<Long>(Coupon.class, "create_time");

  /**
   * Order must match the INSERT column list and the bind indices below: entry 1 is coupon_id,
   * entry 24 is save_type and entry 25 is create_time.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{coupon_id,coupon_start_time,coupon_end_time,dateline,description,detail_url,raw_price,coupon_price,gap_price,is_new,item_id,month_sales,platform_id,post_free,product_type,progress,status,store_type,subcate_id,subtitle,thumbnail_pic,title,url,save_type,create_time};

  public Coupon_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Coupon> getModelClass() {
    return Coupon.class;
  }

  @Override
  public final String getTableName() {
    // Backtick quoting matches the quoted table name used in every SQL string of this adapter.
    return "`coupon`";
  }

  @Override
  public final Coupon newInstance() {
    return new Coupon();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets callers pass either title or `title`; both become `title` and hit the
    // same case.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`coupon_id`": {
        return coupon_id;
      }
      case "`coupon_start_time`": {
        return coupon_start_time;
      }
      case "`coupon_end_time`": {
        return coupon_end_time;
      }
      case "`dateline`": {
        return dateline;
      }
      case "`description`": {
        return description;
      }
      case "`detail_url`": {
        return detail_url;
      }
      case "`raw_price`": {
        return raw_price;
      }
      case "`coupon_price`": {
        return coupon_price;
      }
      case "`gap_price`": {
        return gap_price;
      }
      case "`is_new`": {
        return is_new;
      }
      case "`item_id`": {
        return item_id;
      }
      case "`month_sales`": {
        return month_sales;
      }
      case "`platform_id`": {
        return platform_id;
      }
      case "`post_free`": {
        return post_free;
      }
      case "`product_type`": {
        return product_type;
      }
      case "`progress`": {
        return progress;
      }
      case "`status`": {
        return status;
      }
      case "`store_type`": {
        return store_type;
      }
      case "`subcate_id`": {
        return subcate_id;
      }
      case "`subtitle`": {
        return subtitle;
      }
      case "`thumbnail_pic`": {
        return thumbnail_pic;
      }
      case "`title`": {
        return title;
      }
      case "`url`": {
        return url;
      }
      case "`save_type`": {
        return save_type;
      }
      case "`create_time`": {
        return create_time;
      }
      // Any name that is not one of the 25 columns of this table ends here, so a column from
      // another table fails loudly instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Coupon model) {
    // Keys are the quoted column names; is_new is converted to 1 or 0 to match how the statement
    // bindings store it.
    values.put("`coupon_id`", model.getCoupon_id());
    values.put("`coupon_start_time`", model.getCoupon_start_time());
    values.put("`coupon_end_time`", model.getCoupon_end_time());
    values.put("`dateline`", model.getDateline());
    values.put("`description`", model.getDescription());
    values.put("`detail_url`", model.getDetail_url());
    values.put("`raw_price`", model.getRaw_price());
    values.put("`coupon_price`", model.getCoupon_price());
    values.put("`gap_price`", model.getGap_price());
    values.put("`is_new`", model.is_new() ? 1 : 0);
    values.put("`item_id`", model.getItem_id());
    values.put("`month_sales`", model.getMonth_sales());
    values.put("`platform_id`", model.getPlatform_id());
    values.put("`post_free`", model.getPost_free());
    values.put("`product_type`", model.getProduct_type());
    values.put("`progress`", model.getProgress());
    values.put("`status`", model.getStatus());
    values.put("`store_type`", model.getStore_type());
    values.put("`subcate_id`", model.getSubcate_id());
    values.put("`subtitle`", model.getSubtitle());
    values.put("`thumbnail_pic`", model.getThumbnail_pic());
    values.put("`title`", model.getTitle());
    values.put("`url`", model.getUrl());
    values.put("`save_type`", model.getSave_type());
    values.put("`create_time`", model.getCreate_time());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Coupon model, int start) {
    // The offset shifts every placeholder so the same binding can fill a statement whose first
    // parameters are already taken; with start 0, coupon_id goes to placeholder 1 and create_time
    // to 25.
    statement.bindLong(1 + start, model.getCoupon_id());
    statement.bindLong(2 + start, model.getCoupon_start_time());
    statement.bindLong(3 + start, model.getCoupon_end_time());
    statement.bindLong(4 + start, model.getDateline());
    statement.bindStringOrNull(5 + start, model.getDescription());
    statement.bindStringOrNull(6 + start, model.getDetail_url());
    statement.bindStringOrNull(7 + start, model.getRaw_price());
    statement.bindStringOrNull(8 + start, model.getCoupon_price());
    statement.bindStringOrNull(9 + start, model.getGap_price());
    statement.bindLong(10 + start, model.is_new() ? 1 : 0);
    statement.bindLong(11 + start, model.getItem_id());
    statement.bindLong(12 + start, model.getMonth_sales());
    statement.bindLong(13 + start, model.getPlatform_id());
    statement.bindLong(14 + start, model.getPost_free());
    statement.bindLong(15 + start, model.getProduct_type());
    statement.bindDouble(16 + start, model.getProgress());
    statement.bindLong(17 + start, model.getStatus());
    statement.bindLong(18 + start, model.getStore_type());
    statement.bindLong(19 + start, model.getSubcate_id());
    statement.bindStringOrNull(20 + start, model.getSubtitle());
    statement.bindStringOrNull(21 + start, model.getThumbnail_pic());
    statement.bindStringOrNull(22 + start, model.getTitle());
    statement.bindStringOrNull(23 + start, model.getUrl());
    statement.bindLong(24 + start, model.getSave_type());
    statement.bindLong(25 + start, model.getCreate_time());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Coupon model) {
    // Placeholders 1 to 25 fill the SET list in column order, and 26 and 27 fill the WHERE clause,
    // so the statement needs 27 bindings in total.
    statement.bindLong(1, model.getCoupon_id());
    statement.bindLong(2, model.getCoupon_start_time());
    statement.bindLong(3, model.getCoupon_end_time());
    statement.bindLong(4, model.getDateline());
    statement.bindStringOrNull(5, model.getDescription());
    statement.bindStringOrNull(6, model.getDetail_url());
    statement.bindStringOrNull(7, model.getRaw_price());
    statement.bindStringOrNull(8, model.getCoupon_price());
    statement.bindStringOrNull(9, model.getGap_price());
    statement.bindLong(10, model.is_new() ? 1 : 0);
    statement.bindLong(11, model.getItem_id());
    statement.bindLong(12, model.getMonth_sales());
    statement.bindLong(13, model.getPlatform_id());
    statement.bindLong(14, model.getPost_free());
    statement.bindLong(15, model.getProduct_type());
    statement.bindDouble(16, model.getProgress());
    statement.bindLong(17, model.getStatus());
    statement.bindLong(18, model.getStore_type());
    statement.bindLong(19, model.getSubcate_id());
    statement.bindStringOrNull(20, model.getSubtitle());
    statement.bindStringOrNull(21, model.getThumbnail_pic());
    statement.bindStringOrNull(22, model.getTitle());
    statement.bindStringOrNull(23, model.getUrl());
    statement.bindLong(24, model.getSave_type());
    statement.bindLong(25, model.getCreate_time());
    // The WHERE key is taken from the model's current values, so the row updated is the one whose
    // coupon_id and save_type equal the model's; SET rewrites these two columns with the same
    // values, so this update cannot move a row to a new key.
    statement.bindLong(26, model.getCoupon_id());
    statement.bindLong(27, model.getSave_type());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Coupon model) {
    // Binds only the two key columns, in the order coupon_id then save_type that the DELETE query
    // expects.
    statement.bindLong(1, model.getCoupon_id());
    statement.bindLong(2, model.getSave_type());
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Contains 25 placeholders, one per column, filled by bindToInsertStatement in the same order.
    return "INSERT INTO `coupon`(`coupon_id`,`coupon_start_time`,`coupon_end_time`,`dateline`,`description`,`detail_url`,`raw_price`,`coupon_price`,`gap_price`,`is_new`,`item_id`,`month_sales`,`platform_id`,`post_free`,`product_type`,`progress`,`status`,`store_type`,`subcate_id`,`subtitle`,`thumbnail_pic`,`title`,`url`,`save_type`,`create_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `coupon` SET `coupon_id`=?,`coupon_start_time`=?,`coupon_end_time`=?,`dateline`=?,`description`=?,`detail_url`=?,`raw_price`=?,`coupon_price`=?,`gap_price`=?,`is_new`=?,`item_id`=?,`month_sales`=?,`platform_id`=?,`post_free`=?,`product_type`=?,`progress`=?,`status`=?,`store_type`=?,`subcate_id`=?,`subtitle`=?,`thumbnail_pic`=?,`title`=?,`url`=?,`save_type`=?,`create_time`=? WHERE `coupon_id`=? AND `save_type`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Both key columns are required because the primary key is composite; matching on coupon_id
    // alone could delete rows for several save_type values.
    return "DELETE FROM `coupon` WHERE `coupon_id`=? AND `save_type`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its data untouched, so a change to this column
    // list does not alter a table that is already on the device.
    return "CREATE TABLE IF NOT EXISTS `coupon`(`coupon_id` INTEGER, `coupon_start_time` INTEGER, `coupon_end_time` INTEGER, `dateline` INTEGER, `description` TEXT, `detail_url` TEXT, `raw_price` TEXT, `coupon_price` TEXT, `gap_price` TEXT, `is_new` INTEGER, `item_id` INTEGER, `month_sales` INTEGER, `platform_id` INTEGER, `post_free` INTEGER, `product_type` INTEGER, `progress` REAL, `status` INTEGER, `store_type` INTEGER, `subcate_id` INTEGER, `subtitle` TEXT, `thumbnail_pic` TEXT, `title` TEXT, `url` TEXT, `save_type` INTEGER, `create_time` INTEGER, PRIMARY KEY(`coupon_id`, `save_type`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Coupon model) {
    // Columns are read by name rather than by position, so the cursor's column order does not
    // matter; the OrDefault readers fall back to a default when the column is absent or null.
    model.setCoupon_id(cursor.getLongOrDefault("coupon_id"));
    model.setCoupon_start_time(cursor.getLongOrDefault("coupon_start_time"));
    model.setCoupon_end_time(cursor.getLongOrDefault("coupon_end_time"));
    model.setDateline(cursor.getLongOrDefault("dateline"));
    model.setDescription(cursor.getStringOrDefault("description"));
    model.setDetail_url(cursor.getStringOrDefault("detail_url"));
    model.setRaw_price(cursor.getStringOrDefault("raw_price"));
    model.setCoupon_price(cursor.getStringOrDefault("coupon_price"));
    model.setGap_price(cursor.getStringOrDefault("gap_price"));
    // is_new is looked up by index so a missing column (index -1) or a NULL value can both be
    // mapped to false before getBoolean is called.
    int index_is_new = cursor.getColumnIndex("is_new");
    if (index_is_new != -1 && !cursor.isNull(index_is_new)) {
      model.set_new(cursor.getBoolean(index_is_new));
    } else {
      model.set_new(false);
    }
    model.setItem_id(cursor.getLongOrDefault("item_id"));
    model.setMonth_sales(cursor.getIntOrDefault("month_sales"));
    model.setPlatform_id(cursor.getIntOrDefault("platform_id"));
    model.setPost_free(cursor.getIntOrDefault("post_free"));
    model.setProduct_type(cursor.getIntOrDefault("product_type"));
    model.setProgress(cursor.getFloatOrDefault("progress"));
    model.setStatus(cursor.getIntOrDefault("status"));
    model.setStore_type(cursor.getIntOrDefault("store_type"));
    model.setSubcate_id(cursor.getIntOrDefault("subcate_id"));
    model.setSubtitle(cursor.getStringOrDefault("subtitle"));
    model.setThumbnail_pic(cursor.getStringOrDefault("thumbnail_pic"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setSave_type(cursor.getIntOrDefault("save_type"));
    model.setCreate_time(cursor.getLongOrDefault("create_time"));
  }

  @Override
  public final boolean exists(Coupon model, DatabaseWrapper wrapper) {
    // Counts rows matching the model's composite key; hasData returns true when the query yields a
    // result, which is how DBFlow decides between insert and update on save.
    return SQLite.selectCountOf()
    .from(Coupon.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Coupon model) {
    // Builds coupon_id = ? AND save_type = ?, the same key condition used by the update and delete
    // queries.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(coupon_id.eq(model.getCoupon_id()));
    clause.and(save_type.eq(model.getSave_type()));
    return clause;
  }
}

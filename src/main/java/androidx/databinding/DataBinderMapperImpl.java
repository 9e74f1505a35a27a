package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: the app's mapper, which brings in the module mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cn.gallelia.android.AppDataBinderMapper());
  }
}

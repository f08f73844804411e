package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up, as the data-binding compiler writes it for the app: it hands
 * on to the app's own mapper, which names the libraries' mappers in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.melmeren.getresponse.DataBinderMapperImpl());
    }
}

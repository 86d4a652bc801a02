// Stands for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates for the app: the merged mapper holding pririmex.networkq.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new pririmex.networkq.DataBinderMapperImpl());
    }
}

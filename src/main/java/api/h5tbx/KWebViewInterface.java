package api.h5tbx;

/**
 * H5工具箱视图的实例
 */
public interface KWebViewInterface {
}

/*
 * Delegates configuration loading to the MineConfigDataSource given at construction, passing the
 * caller's callback through unchanged.
 */
package business.mine.data.config;

public class MineConfigRepository implements MineConfigDataSource {

    private MineConfigDataSource dataSource;

    public MineConfigRepository(MineConfigDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void loadMineConfig(MineConfigCallback callback) {
        dataSource.loadMineConfig(callback);
    }
}

package ixdafen.zone.shared.krillapp.datapoint

/**
 * This class allows us to set the data store location based on the platform.
 */
object DataStoreContainer {
    /**
     * Stays null until init is called; a later init replaces it.
     */
    var dataStore: DataStore? = null
    fun init(dataStore: DataStore) {
        this.dataStore = dataStore
    }
}

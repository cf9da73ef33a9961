package app.network

/** The Koin single that reads the remote configuration (the geoid countries). */
typealias NetworkConnector = RemoteConfigsRepository

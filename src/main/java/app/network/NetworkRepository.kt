package app.network

/** The Koin single that downloads and stores the geoid models. */
typealias NetworkRepository = GeoidModelsRepository

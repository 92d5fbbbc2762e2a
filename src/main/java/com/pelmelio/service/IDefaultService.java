package com.pelmelio.service;

/**
 * Marks the services that the framework loads by default.
 */
public interface IDefaultService extends IService
{
}

/*
 * Mutable bean mirroring the Maven POM distributionManagement element. Its six properties are
 * independent, with plain getters and setters and no validation. Each is null until set, so
 * consumers must handle absent parts.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

/**
 * <p>Distribution Management元素是为Maven中的部署声明分发管理</p>
 */
public class DistributionManagement {

    /**
     * Following Maven, repository is the target for release deployments and snapshotRepository the
     * target for snapshot deployments.
     */
    private DeploymentRepository repository;
    private DeploymentRepository snapshotRepository;
    private Site site;
    private String downloadUrl;
    private Relocation relocation;
    /**
     * Kept as free text, and no value is checked against the status values Maven defines.
     */
    private String status;

    public DeploymentRepository getRepository() {
        return repository;
    }

    public void setRepository(DeploymentRepository repository) {
        this.repository = repository;
    }

    public DeploymentRepository getSnapshotRepository() {
        return snapshotRepository;
    }

    public void setSnapshotRepository(DeploymentRepository snapshotRepository) {
        this.snapshotRepository = snapshotRepository;
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Relocation getRelocation() {
        return relocation;
    }

    public void setRelocation(Relocation relocation) {
        this.relocation = relocation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
